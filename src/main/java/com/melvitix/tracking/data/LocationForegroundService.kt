/*
 * Runs as a location-type foreground service that streams device positions to Firebase. onCreate
 * prepares the notification channel before onStartCommand posts its ongoing notification.
 * onStartCommand then subscribes to the fused provider when Play services report success, and
 * otherwise to the platform LocationManager. Both paths deliver each fix on the main looper to
 * syncLocationToFirebase, which turns it into string fields and writes them through FirestoreSync
 * and to the logged-in member's Realtime Database node. onDestroy unregisters whichever listeners
 * the two nullable field pairs hold.
 */
package com.melvitix.tracking.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.database.FirebaseDatabase
import java.util.Locale

class LocationForegroundService : Service() {
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Kept so that a later start command or onDestroy can unregister the same instance that was
     * passed to requestLocationUpdates.
     */
    private var locationCallback: LocationCallback? = null
    private var locationManager: LocationManager? = null
    /**
     * Non-null means the fallback listener has been created, and startLocationManagerFallback uses
     * that as its guard against registering twice.
     */
    private var nativeLocationListener: LocationListener? = null
    private val channelId = "plp_location_channel"
    /**
     * The same id is used for every startForeground call, so a repeated start replaces the single
     * notification instead of adding another.
     */
    private val notificationId = 1001

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    @android.annotation.SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = createNotification("Pelacakan GPS armada aktif...")
        // Failures here are only logged, and the tracking setup below still runs whether or not
        // the service became foreground.
        try {
            // From Android Q the location service type is passed explicitly, while older releases
            // take the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    notificationId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(notificationId, notification)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Foreground start failed: ${e.message}")
        }

        var startedWithFused = false
        try {
            val isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)
            if (isAvailable == ConnectionResult.SUCCESS) {
                // A repeated start command registers a new callback, so the previous one is removed first.
                locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(applicationContext)
                
                // Asks for high accuracy every 10 000 ms, but accepts fixes as close as 5000 ms
                // apart.
                val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L)
                    .setMinUpdateIntervalMillis(5000L)
                    .build()

                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        // A result can batch several fixes, and each one is written in order, so
                        // the last fix ends up in the Realtime Database node.
                        for (location in locationResult.locations) {
                            syncLocationToFirebase(location)
                        }
                    }
                }

                // The failure listener runs asynchronously after this method has returned, so
                // startedWithFused is already true by then and the fallback is started from the
                // listener itself.
                fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
                    ?.addOnFailureListener { e ->
                        Log.w(TAG, "FusedLocationProviderClient failed: ${e.message}. Falling back to LocationManager.")
                        startLocationManagerFallback()
                    }
                startedWithFused = true
            } else {
                Log.w(TAG, "Google Play Services not available. Using LocationManager fallback.")
                startLocationManagerFallback()
            }
        } catch (e: Throwable) {
            Log.w(TAG, "Error starting FusedLocationProviderClient: ${e.message}. Falling back to LocationManager.")
            startLocationManagerFallback()
        }

        // This is a second attempt for the case where neither a fused subscription nor a native
        // listener was set up, for example when an earlier fallback call returned before creating
        // its listener.
        if (!startedWithFused && nativeLocationListener == null) {
            startLocationManagerFallback()
        }

        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which does not matter because it is not read.
        return START_STICKY
    }

    @android.annotation.SuppressLint("MissingPermission")
    private fun startLocationManagerFallback() {
        if (nativeLocationListener != null) return
        try {
            // If the system service is missing or is not a LocationManager, the method returns
            // with nativeLocationListener still null, so a later call can try again.
            locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
            nativeLocationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    syncLocationToFirebase(location)
                }
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            }

            // Request updates from both GPS and Network
            if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                // Both enabled providers feed the same listener with a 10 000 ms interval and a 0
                // m minimum distance, so a stationary device still reports and GPS and network
                // fixes arrive interleaved. If neither provider is enabled, the listener is still
                // stored and the guard above blocks later attempts in this service instance.
                locationManager?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    10000L,
                    0f,
                    nativeLocationListener!!,
                    Looper.getMainLooper()
                )
            }
            if (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    10000L,
                    0f,
                    nativeLocationListener!!,
                    Looper.getMainLooper()
                )
            }
            Log.d(TAG, "LocationManager fallback started successfully.")
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to start LocationManager fallback: ${e.message}")
        }
    }

    private fun syncLocationToFirebase(location: Location) {
        try {
            val storage = KeyValueStorage()
            // A missing or blank id causes the whole fix to be dropped before anything is written.
            val memberId = storage.getString("logged_in_member_id")
            
            // Skip when no member is logged in or only the generic crew id is set
            if (memberId.isNullOrBlank() || memberId == "CREW") return

            val lat = location.latitude.toString()
            val lng = location.longitude.toString()
            
            // Speed filter (below 0.13 m/s is treated as stationary)
            val rawSpeed = if (location.hasSpeed() && location.speed > 0.13f) location.speed else 0f
            // Converts m/s to knots. For example, 5.0 m/s × 1.94384 = 9.7192, which is formatted
            // with Locale.US as "9.7" so the decimal separator is always a point.
            val speedKnots = rawSpeed * 1.94384f
            // A stationary fix, where rawSpeed is 0, gives exactly "0.0".
            val speedStr = if (speedKnots < 0.1f) "0.0" else String.format(Locale.US, "%.1f", speedKnots)

            // Heading validation
            val bearing = if (location.hasBearing() && rawSpeed > 0.25f) location.bearing else 0f
            val headingStr = "${bearing.toInt()}°"

            // Get user crew assignment defaults
            val me = MemberRepository.members.firstOrNull { it.id == memberId }
            val name = me?.name ?: "Active Crew"
            val role = me?.role ?: "Crew"
            val tugboat = me?.tugboatName ?: "-"
            val barge = me?.bargeName ?: "-"

            // Coordinates, speed and heading are stored as strings. Only timestamp is a number,
            // taken from the device clock in epoch milliseconds.
            val data = mapOf(
                "memberId" to memberId,
                "name" to name,
                "role" to role,
                "latitude" to lat,
                "longitude" to lng,
                "speed" to speedStr,
                "heading" to headingStr,
                "tugboat" to tugboat,
                "barge" to barge,
                "timestamp" to System.currentTimeMillis()
            )

            // Unlike the map above, blank vessel names are replaced here too. A tugboat name of ""
            // is sent to Firestore as "-" but stored as "" in the Realtime Database.
            val tugboatForFs = me?.tugboatName?.takeIf { it.isNotBlank() } ?: "-"
            val bargeForFs = me?.bargeName?.takeIf { it.isNotBlank() } ?: "-"

            // Sync to Cloud Firestore
            FirestoreSync.syncLocation(
                memberId,
                name,
                role,
                lat,
                lng,
                speedStr,
                headingStr,
                tugboatForFs,
                bargeForFs
            )
            
            // Sync login status to Firestore
            FirestoreSync.updateLoginStatus(memberId, true)

            // Sync to Realtime Database
            val database = FirebaseDatabase.getInstance(RTDB_URL)
            // setValue replaces the member's whole node on each fix, so only the latest position
            // is kept there.
            val ref = database.reference.child("member_locations").child(memberId)
            // Write failures arrive asynchronously and are only logged. Exceptions thrown
            // synchronously anywhere above are caught by the outer catch, so one bad fix does not
            // stop later ones.
            ref.setValue(data).addOnFailureListener { e ->
                Log.e(TAG, "RTDB Sync failed: ${e.message}")
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android O, and on earlier releases NotificationCompat ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the persistent notification silent.
            val channel = NotificationChannel(
                channelId,
                "Armada Tracking",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Pelacakan posisi kapal di latar belakang"
            }
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }

    /**
     * setOngoing keeps the notification from being swiped away while tracking runs.
     */
    private fun createNotification(content: String = "Pelacakan GPS armada aktif..."): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("Armada Tracker")
            .setContentText(content)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Binding is not supported, so the service is controlled only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Each removal has its own try, so a failure in the fused client still lets the platform
        // listener be removed.
        try {
            locationCallback?.let {
                fusedLocationClient?.removeLocationUpdates(it)
            }
        } catch (e: Throwable) {}
        
        try {
            nativeLocationListener?.let {
                locationManager?.removeUpdates(it)
            }
        } catch (e: Throwable) {}
    }

    companion object {
        private const val TAG = "LocationService"
        private const val RTDB_URL = "https://tracking-rtdb.example"
    }
}
