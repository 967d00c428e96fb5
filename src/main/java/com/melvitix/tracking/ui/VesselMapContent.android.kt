/*
 * Shows a vessel's position on a map inside a WebView by building one self-contained HTML page.
 * The page loads Leaflet, draws a ship marker turned to the heading, and shows a popup with name,
 * speed and heading. If Leaflet is missing or fails, the page lays map tiles by hand instead. The
 * composable parses and escapes its string inputs, embeds a Base64 ship icon from resources, and
 * builds the page text once for each icon value. Later recompositions do not reload the page: the
 * AndroidView update step calls the page's global updatePosition to move the marker, refresh the
 * popup and pan the map.
 */
package com.melvitix.tracking.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.scale
import com.melvitix.tracking.shared.R
import java.io.ByteArrayOutputStream

// Makes text safe to place inside a quoted JS string whose value is later rendered as HTML
private fun String.toSafeJsText(): String = this
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")
    .replace("\\", "\\\\")
    .replace("\n", "\\n")
    .replace("\r", "\\r")

/**
 * All inputs arrive as raw strings. Coordinates are parsed here, and the text values are
 * HTML-escaped before they are interpolated into JavaScript.
 */
@Composable
fun VesselMapContent(
    latitude: String,
    longitude: String,
    vesselName: String,
    speedKnots: String,
    headingDegrees: String,
    apiKey: String
) {
    // The context also serves as the remember key, so the icon is decoded and encoded again only
    // when the context instance changes.
    val context = LocalContext.current
    
    // Encode the icon_kapal bitmap as a Base64 PNG so it can be embedded in the page
    val shipIconBase64 = remember(context) {
        // Any failure while decoding, scaling or encoding gives null, which leads to an empty
        // image source and the emoji marker in the page.
        try {
            // Resources come from the application context rather than the composition's context.
            val res = context.applicationContext.resources
            // decodeResource returns null when the resource cannot be decoded into a bitmap, which
            // is handled by the null branch below.
            val bitmap = BitmapFactory.decodeResource(res, R.drawable.icon_kapal)
            if (bitmap != null) {
                // The icon is forced to 120x120 without filtering, so the aspect ratio is not
                // kept. The page then draws it at 40px, or 58px in the fallback view.
                val resized = bitmap.scale(120, 120, false)
                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                resized.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                // NO_WRAP keeps the Base64 text on a single line. A line break would end the
                // single-quoted JS string that the text is placed in. Base64 characters include no
                // quotes, so the data URI can sit inside those quotes.
                Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
            } else null
        } catch (e: Throwable) { null }
    }

    // Handle coordinates parsing with safe fallbacks
    val parsedLat = latitude.toDoubleOrNull() ?: -0.7561
    // Zero is treated as missing as well. For example, "abc" gives null and "0" gives 0.0, and
    // both end up as the fallback latitude.
    val safeLat = if (parsedLat == 0.0) -0.7561 else parsedLat
    
    // Longitude uses the same rule as latitude: unparseable text or exactly 0.0 becomes the fixed
    // fallback value.
    val parsedLon = longitude.toDoubleOrNull() ?: 117.1367
    val safeLon = if (parsedLon == 0.0) 117.1367 else parsedLon
    
    // Uppercasing happens before escaping so the entity names that escaping inserts, such as
    // &amp;, stay lowercase and remain valid.
    val safeName = vesselName.uppercase()

    // Escaped values go into both double-quoted (popup) and single-quoted (update call) JS
    // strings. Quotes become HTML entities, so neither delimiter can close early. For example,
    // "a&b's" becomes "A&B'S" and then "A&amp;B&#39;S".
    val jsName = safeName.toSafeJsText()
    // Speed is shown only as text, in the popup and in the fallback label, so escaping it is
    // enough.
    val jsSpeed = speedKnots.toSafeJsText()
    // The escaped heading is also passed to parseFloat in the page. Text such as "45.5" rotates
    // the icon by 45.5 degrees, while "N/A" parses to NaN and becomes 0.
    val jsHeading = headingDegrees.toSafeJsText()

    // An empty string tells the page script to use the emoji marker instead of the image.
    val shipImgSrc = if (!shipIconBase64.isNullOrBlank()) "data:image/png;base64,$shipIconBase64" else ""

    // The page text is remembered only by icon source, so later coordinates and labels never
    // rebuild it. The page starts initLeafletMap from onload and again after 100 ms and 400 ms,
    // and the map check makes the later calls return early. Without Leaflet, latLonToTile projects
    // to Web Mercator tiles at zoom 15, where n is 32768. Longitude 117.1367 gives x ≈ 27046.04,
    // so the fallback grid covers tile columns 27044 to 27048, each placed relative to the view's
    // center.
    val htmlContent = remember(shipImgSrc) {
        """
        <!DOCTYPE html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no" />
            <link rel="stylesheet" href="https://cdnjs.cloudflare.com/ajax/libs/leaflet/1.9.4/leaflet.css" />
            <script src="https://cdnjs.cloudflare.com/ajax/libs/leaflet/1.9.4/leaflet.js"></script>
            <style>
                html, body, #map { width: 100%; height: 100%; margin: 0; padding: 0; background: #bae6fd; overflow: hidden; font-family: system-ui, -apple-system, sans-serif; }
                .leaflet-control-attribution { display: none !important; }
                .vessel-marker { font-size: 36px; text-align: center; filter: drop-shadow(0px 6px 12px rgba(0,0,0,0.8)); transition: transform 0.4s ease-out; }
                .ship-icon-container { background: transparent !important; border: none !important; }
                .vessel-popup {
                    font-family: system-ui, -apple-system, sans-serif;
                    font-weight: 900;
                    font-size: 12px;
                    color: #0f172a;
                    text-align: center;
                    padding: 2px;
                }
            </style>
        </head>
        <body>
            <div id="map"></div>
            <script>
                var map, marker;
                var lat = ${safeLat};
                var lon = ${safeLon};
                
                function updatePosition(newLat, newLon, name, speed, heading) {
                    try {
                        if (map && marker) {
                            var pos = [newLat, newLon];
                            marker.setLatLng(pos);
                            marker.setPopupContent("<div class='vessel-popup'>🚢 " + name + "<br><span style='color:#0284c7;'>⚡ " + speed + " Knots | 🧭 " + heading + "</span></div>");
                            
                            // Rotate ship icon based on heading
                            var deg = parseFloat(heading) || 0;
                            var img = document.getElementById('ship-img-marker');
                            if (img) {
                                img.style.transform = 'rotate(' + deg + 'deg)';
                            } else {
                                var emoji = document.querySelector('.vessel-marker');
                                if (emoji) emoji.style.transform = 'rotate(' + deg + 'deg)';
                            }
                            
                            map.panTo(pos);
                        }
                    } catch(e) { console.error(e); }
                }
                window.updatePosition = updatePosition;

                function initLeafletMap() {
                    if (typeof L !== 'undefined') {
                        try {
                            if (map) return;
                            map = L.map('map', { zoomControl: true, attributionControl: false }).setView([lat, lon], 15);
                            
                            L.tileLayer('https://mt1.google.com/vt/lyrs=m&x={x}&y={y}&z={z}', {
                                maxZoom: 20,
                                subdomains: ['mt0', 'mt1', 'mt2', 'mt3']
                            }).addTo(map);

                            var shipImg = '${shipImgSrc}';
                            var shipIcon;
                            var initialHeading = parseFloat("${jsHeading}") || 0;

                            if (shipImg && shipImg.length > 0) {
                                shipIcon = L.divIcon({
                                    className: 'ship-icon-container',
                                    html: '<img id="ship-img-marker" src="' + shipImg + '" style="width:40px;height:40px;transform:rotate(' + initialHeading + 'deg);transition: transform 0.4s ease-out;" />',
                                    iconSize: [40, 40],
                                    iconAnchor: [20, 20],
                                    popupAnchor: [0, -20]
                                });
                            } else {
                                shipIcon = L.divIcon({
                                    className: 'custom-ship-pin',
                                    html: '<div class="vessel-marker" style="transform:rotate(' + initialHeading + 'deg);">🚢</div>',
                                    iconSize: [36, 36],
                                    iconAnchor: [18, 18]
                                });
                            }

                            marker = L.marker([lat, lon], { icon: shipIcon }).addTo(map);
                            marker.bindPopup("<div class='vessel-popup'>🚢 " + "${jsName}" + "<br><span style='color:#0284c7;'>⚡ " + "${jsSpeed}" + " Knots | 🧭 " + "${jsHeading}" + "</span></div>").openPopup();

                            setTimeout(function() { map.invalidateSize(); }, 200);
                        } catch(e) {
                            drawFallbackTiles();
                        }
                    } else {
                        drawFallbackTiles();
                    }
                }

                function drawFallbackTiles() {
                    var container = document.getElementById('map');
                    if (!container) return;
                    container.innerHTML = '<div id="tiles" style="width:100%;height:100%;position:absolute;top:0;left:0;"></div>' +
                        '<div style="position:absolute;top:50%;left:50%;transform:translate(-50%,-50%);z-index:1000;text-align:center;">' +
                        ( '${shipImgSrc}'.length > 0 ? '<img src="${shipImgSrc}" style="width:58px;height:58px;filter:drop-shadow(0px 6px 12px rgba(0,0,0,0.8));" />' : '<div style="font-size:48px;">🚢</div>' ) +
                        '<div style="background:rgba(15,23,42,0.92);color:#fff;border:1.5px solid #38bdf8;border-radius:14px;padding:6px 14px;margin-top:6px;font-weight:bold;font-size:11px;">🚢 ${jsName}<br><span style="color:#facc15;">⚡ ${jsSpeed} Knots | 🧭 ${jsHeading}</span></div></div>';
                    
                    var p = latLonToTile(lat, lon, 15);
                    var w = container.clientWidth || window.innerWidth || 360;
                    var h = container.clientHeight || window.innerHeight || 320;
                    var centerX = p.x * 256;
                    var centerY = p.y * 256;
                    var tilesEl = document.getElementById('tiles');
                    
                    for (let tx = Math.floor(p.x) - 2; tx <= Math.floor(p.x) + 2; tx++) {
                        for (let ty = Math.floor(p.y) - 2; ty <= Math.floor(p.y) + 2; ty++) {
                            let img = document.createElement('img');
                            img.style.position = 'absolute';
                            img.style.width = '256px';
                            img.style.height = '256px';
                            img.style.left = Math.round((tx * 256) - centerX + (w / 2)) + 'px';
                            img.style.top = Math.round((ty * 256) - centerY + (h / 2)) + 'px';
                            img.src = 'https://mt1.google.com/vt/lyrs=m&x=' + tx + '&y=' + ty + '&z=15';
                            tilesEl.appendChild(img);
                        }
                    }
                }

                function latLonToTile(lat, lon, zoom) {
                    var latRad = lat * Math.PI / 180;
                    var n = Math.pow(2, zoom);
                    var x = (lon + 180) / 360 * n;
                    var y = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n;
                    return { x: x, y: y };
                }

                window.onload = initLeafletMap;
                setTimeout(initLeafletMap, 100);
                setTimeout(initLeafletMap, 400);
            </script>
        </body>
        </html>
        """.trimIndent()
    }

    // The Box fills its parent and holds the WebView as its only child.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // factory runs once and loads the page. update runs on later recompositions and sends the
        // current values through evaluateJavascript. Before the script has defined updatePosition,
        // the window check makes that call a no-op. Inside the page, the call also does nothing
        // until both the map and the marker exist.
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    // Match-parent sizing lets the map container fill the view. Leaflet needs this
                    // to measure its size, and the fallback grid uses it to center the tiles.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // A hardware layer is requested so the tile images, icon rotation and CSS
                    // transitions are drawn on the GPU.
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    settings.apply {
                        // JavaScript is required both for Leaflet and for the updatePosition calls
                        // from Kotlin.
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        // The page comes from a string and loads only https resources, so local
                        // file and content provider access stay off.
                        setAllowFileAccess(false)
                        setAllowContentAccess(false)
                        setAllowFileAccessFromFileURLs(false)
                        setAllowUniversalAccessFromFileURLs(false)
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        // Never allowing mixed content means every subresource has to be https.
                        // The stylesheet, the script and both tile URL forms already use https.
                        mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    }
                    // Setting a plain WebViewClient keeps any navigation inside this WebView
                    // instead of handing it to an external browser.
                    webViewClient = WebViewClient()
                    // Using an https base URL gives the string-loaded page an https origin, which
                    // lets its https script, stylesheet and tile requests pass the mixed-content
                    // rule.
                    loadDataWithBaseURL("https://app.local", htmlContent, "text/html", "UTF-8", null)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { webView ->
                val jsCode = "if(window.updatePosition) { window.updatePosition($safeLat, $safeLon, '$jsName', '$jsSpeed', '$jsHeading'); }"
                webView.evaluateJavascript(jsCode, null)
            }
        )
    }
}
