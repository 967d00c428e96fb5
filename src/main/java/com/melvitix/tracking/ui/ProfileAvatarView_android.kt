/*
 * Shows a profile avatar from a string that may be blank, a content or file URI, encoded image
 * data or short text. A LaunchedEffect keyed on the string decodes it into a remembered bitmap
 * state, and a text fallback is drawn until a bitmap arrives or when decoding fails.
 */
package com.melvitix.tracking.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

@Composable
fun ProfileAvatarView(photoUrl: String) {
    // Returns before any state or effect is created, so a blank value only ever shows the default
    // emoji.
    if (photoUrl.isBlank()) {
        Box(contentAlignment = Alignment.Center) {
            Text("👨‍✈️", fontSize = 40.sp)
        }
        return
    }

    val context = LocalContext.current
    
    // Decoded photo, reset whenever the photo source changes
    val bitmap = remember(photoUrl) { mutableStateOf<Bitmap?>(null) }

    LaunchedEffect(photoUrl) {
        try {
            if (photoUrl.startsWith("content://") || photoUrl.startsWith("file://")) {
                val uri = Uri.parse(photoUrl)
                val stream = context.contentResolver.openInputStream(uri)
                // openInputStream can return null, which leaves the bitmap null and keeps the
                // fallback.
                stream?.use { bitmap.value = BitmapFactory.decodeStream(it) }
            } else if (photoUrl.length > 50) { // Looks like a Base64 string
                // Malformed input makes decode throw, which the catch absorbs, keeping the
                // fallback.
                val decodedString = Base64.decode(photoUrl, Base64.DEFAULT)
                bitmap.value = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            }
        } catch(e: Exception) {}
    }

    val b = bitmap.value
    if (b != null) {
        Image(
            bitmap = b.asImageBitmap(),
            contentDescription = "Profile Photo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    } else {
        Box(contentAlignment = Alignment.Center) {
            // Length counts UTF-16 units, so initials like "AB" or one two-unit emoji show as 36sp
            // text.
            Text(if(photoUrl.length <= 2) photoUrl else "👨‍✈️", fontSize = if(photoUrl.length <= 2) 36.sp else 40.sp)
        }
    }
}
