/*
 * Streams device location into Compose as latitude, longitude, speed in knots and heading text,
 * and starts or stops a location foreground service. rememberDeviceLocation registers with the
 * Fused provider when Play Services reports success. It falls back to the platform LocationManager
 * when Play Services is unavailable, when setup throws, or when the Fused update request fails.
 * Every fix from either source, including a cached last location, goes through processLocation
 * before it reaches the caller's callback. State for both sources lives inside one
 * DisposableEffect, and its onDispose unregisters whatever was registered.
 */
package com.melvitix.tracking.data

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import java.util.Locale

object GpsTracker {
    /**
     * Must be called from composition. Registration happens once, when it enters composition, and
     * lasts until it leaves; updates are delivered on the main looper.
     */
    @Composable
    fun rememberDeviceLocation(
        onLocationChanged: (latitude: Double, longitude: Double, speed: String, heading: String) -> Unit
    ) {
        val context = LocalContext.current.applicationContext
        // Keeps the latest lambda, so listeners registered only once still call the newest
        // callback after recomposition without restarting the effect.
        val currentOnLocationChanged by rememberUpdatedState(onLocationChanged)

        // Keyed on Unit, so recomposition never re-registers; only leaving composition runs
        // onDispose.
        DisposableEffect(Unit) {
            var fusedLocationClient: FusedLocationProviderClient? = null
            var locationCallback: LocationCallback? = null
            var locationManager: LocationManager? = null
            var nativeLocationListener: LocationListener? = null
            var disposed = false

            fun startLocationManagerFallback() {
                // Reachable from the else branch, the catch block and the Fused failure listener;
                // the stored listener keeps it from registering twice.
                if (nativeLocationListener != null) return // already started
                try {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
                    locationManager = lm
                    
                    val listener = object : LocationListener {
                        override fun onLocationChanged(location: Location) {
                            processLocation(currentOnLocationChanged, location)
                        }
                        @Deprecated("Deprecated in Java")
                        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                        override fun onProviderEnabled(provider: String) {}
                        override fun onProviderDisabled(provider: String) {}
                    }
                    nativeLocationListener = listener

                    // Request updates
                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // GPS and network both feed the same listener at a 5000 ms interval with
                        // no minimum distance, so with both providers enabled the callback gets
                        // fixes from each.
                        lm.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            5000L,
                            0f,
                            listener,
                            Looper.getMainLooper()
                        )
                    }
                    if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        lm.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            5000L,
                            0f,
                            listener,
                            Looper.getMainLooper()
                        )
                    }

                    // Get last known location, preferring GPS over network
                    val lastGps: Location? = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // If GPS is enabled but has no cached fix, the network fix is used; if
                        // neither has one, nothing is sent.
                        lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    } else null
                    val lastNet: Location? = if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    } else null
                    (lastGps ?: lastNet)?.let { processLocation(currentOnLocationChanged, it) }

                } catch (e: Throwable) {
                    // Any throwable here, including a SecurityException from the location calls,
                    // ends the fallback with only a log entry.
                    Log.e("GpsTracker", "LocationManager fallback error: ${e.message}")
                }
            }

            try {
                val gmsAvailable = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

                if (gmsAvailable) {
                    val client = LocationServices.getFusedLocationProviderClient(context)
                    fusedLocationClient = client
                    
                    // High accuracy, a 5000 ms target interval, and updates no closer together
                    // than 2000 ms.
                    val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000L)
                        .setMinUpdateIntervalMillis(2000L)
                        .build()

                    val callback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            // A single result may batch several fixes; each one is forwarded in
                            // order.
                            for (location in locationResult.locations) {
                                processLocation(currentOnLocationChanged, location)
                            }
                        }
                    }
                    locationCallback = callback

                    client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                        .addOnFailureListener { e ->
                            Log.w("GpsTracker", "FusedLocationProviderClient updates failed: ${e.message}")
                            // This can run after the Fused client was set up, so both sources may
                            // be registered; onDispose removes each one. After onDispose it starts nothing.
                            if (!disposed) startLocationManagerFallback()
                        }

                    // The cached fix may arrive before or after the first live update; a null
                    // result is skipped.
                    client.lastLocation
                        .addOnSuccessListener { lastKnown ->
                            lastKnown?.let { processLocation(currentOnLocationChanged, it) }
                        }
                        .addOnFailureListener { e ->
                            Log.w("GpsTracker", "Failed to get last location from Fused: ${e.message}")
                        }
                } else {
                    // Fallback for devices without Play Services
                    startLocationManagerFallback()
                }
            } catch (e: Throwable) {
                // Covers exceptions thrown synchronously by the Play Services calls above;
                // asynchronous Task failures go to the failure listener instead.
                Log.w("GpsTracker", "FusedLocationProviderClient exception: ${e.message}")
                // Fallback if anything throws
                startLocationManagerFallback()
            }

            onDispose {
                // Set first so that a Fused failure listener firing later does not start the
                // fallback.
                disposed = true
                try {
                    // Each removal has its own try, so a failure removing one source still lets
                    // the other be removed.
                    locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
                } catch (e: Throwable) {}
                try {
                    nativeLocationListener?.let { locationManager?.removeUpdates(it) }
                } catch (e: Throwable) {}
            }
        }
    }

    /**
     * Converts one fix into the callback's form; the live listeners and last-location paths of
     * both sources share it.
     */
    private fun processLocation(
        onLocationChanged: (latitude: Double, longitude: Double, speed: String, heading: String) -> Unit,
        location: Location
    ) {
        val lat = location.latitude
        val lng = location.longitude
        
        // Calculate Speed (m/s to Knots)
        val speedMs = if (location.hasSpeed() && location.speed > 0.13f) location.speed else 0f
        // Example: 5 m/s gives 9.7192 knots, formatted as "9.7"; a reported 0.1 m/s is under the
        // 0.13 floor and becomes "0.0".
        val speedKnots = speedMs * 1.94384f
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        val speedStr = if (speedKnots < 0.1f) "0.0" else String.format(Locale.US, "%.1f", speedKnots)

        // Calculate Heading (Bearing)
        val bearing = if (location.hasBearing() && speedMs > 0.25f) location.bearing else 0f
        // toInt truncates, so a bearing of 123.9 shows as "123°"; the heading is 0 when there is
        // no bearing or the speed is at most 0.25 m/s.
        val headingStr = "${bearing.toInt()}°"

        onLocationChanged(lat, lng, speedStr, headingStr)
    }

    fun startBackgroundTracking() {
        // If reading the context throws, the service is not started and nothing is logged.
        val context = try { AppContextHolder.context } catch (e: Exception) { return }
        try {
            val intent = Intent(context, LocationForegroundService::class.java)
            // API 26 and up use startForegroundService, which expects the service to call
            // startForeground soon after starting; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun stopBackgroundTracking() {
        val context = try { AppContextHolder.context } catch (e: Exception) { return }
        try {
            val intent = Intent(context, LocationForegroundService::class.java)
            // Stopping a service that is not running has no effect.
            context.stopService(intent)
        } catch (e: Exception) { e.printStackTrace() }
    }
}
