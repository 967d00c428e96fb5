/*
 * Sets up the app when this activity is created. It stores the application context in a shared
 * holder, checks Google Play Services and initializes Firebase. The Maps SDK, using the legacy
 * renderer, is initialized only when the Play Services check returns SUCCESS. It then requests
 * location, camera and media or storage permissions in one batch and shows the Compose App
 * content. The permission callback starts background GPS tracking once either location permission
 * is granted.
 */
package com.melvitix.tracking

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.MapsInitializer
import com.google.firebase.FirebaseApp
import com.melvitix.tracking.data.AppContextHolder
import com.melvitix.tracking.data.GpsTracker

class MainActivity : ComponentActivity() {

    /**
     * The launcher is registered as a field initializer, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
            val granted = permissionsResult[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            val coarseGranted = permissionsResult[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
            // A missing result entry counts as denied, and coarse location alone is enough, so
            // tracking can start with only approximate location.
            if (granted || coarseGranted) {
                try {
                    GpsTracker.startBackgroundTracking()
                } catch (e: Exception) {
                    // Ignore if service fails to start
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The application context is stored rather than the activity itself, so the holder does
        // not keep this activity alive.
        AppContextHolder.context = applicationContext

        // Check Google Play Services availability
        var gmsAvailable = false
        try {
            val gmsApi = GoogleApiAvailability.getInstance()
            val statusCode = gmsApi.isGooglePlayServicesAvailable(applicationContext)
            // Every other status leaves gmsAvailable false, including a resolvable one, so Maps
            // stays uninitialized in this onCreate even if the user fixes the problem from the
            // dialog.
            if (statusCode == ConnectionResult.SUCCESS) {
                gmsAvailable = true
            } else if (gmsApi.isUserResolvableError(statusCode)) {
                // Offer user a chance to resolve issues (updates, enables)
                gmsApi.getErrorDialog(this, statusCode, 9000)?.show()
            } else {
                Log.w("MainActivity", "Google Play Services is not supported or missing on this device.")
            }
        } catch (e: Throwable) {
            Log.w("MainActivity", "Failed to check Google Play Services availability: ${e.message}")
        }

        // Initialize Firebase if available
        try {
            // This runs whatever the Play Services result was, and any Throwable is dropped.
            FirebaseApp.initializeApp(applicationContext)
        } catch (e: Throwable) {
            // Ignore initialization failures
        }

        // Initialize Maps only if GMS is available
        if (gmsAvailable) {
            try {
                MapsInitializer.initialize(
                    applicationContext,
                    MapsInitializer.Renderer.LEGACY
                ) { renderer ->
                    Log.d("MapsInit", "Maps initialized with renderer: $renderer")
                }
            } catch (t: Throwable) {
                Log.w("MapsInit", "Failed to initialize Maps SDK: ${t.message}")
            }
        }

        // Request multiple permissions
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
        )

        // These two permissions exist only from API 33, so the batch holds five permissions there
        // and four on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // This is launched on every onCreate, including after a configuration change, so the
        // request and its callback run again each time.
        requestPermissionLauncher.launch(permissions.toTypedArray())

        setContent {
            App()
        }
    }
}

@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
