/*
 * The message list, the sync flag and the draft text are local Compose state. A DisposableEffect
 * registers two callbacks with ChatRepository that replace the flag and the list, and on dispose
 * it removes them and also stops FirestoreSync's session check. Messages appear in a lazy list,
 * aligned right when the sender id matches the current member. Sending passes the draft to
 * ChatRepository and then empties the field.
 */
package com.melvitix.tracking.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvitix.tracking.data.ChatRepository
import com.melvitix.tracking.data.FirestoreSync
import com.melvitix.tracking.data.MemberRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The crew chat. While shown it observes ChatRepository (which polls the server); leaving the
 * screen removes the observer and stops the polling. An Administrator may clear the chat.
 */
@Composable
fun MemberChatScreen() {
    // The current member is read once, when the screen enters composition. A later change to the
    // member does not update the admin button or the own-message check until the screen is shown
    // again.
    val me = remember { MemberRepository.currentMember }
    // This snapshot fills the list until the observer's first callback replaces it.
    var messages by remember { mutableStateOf(ChatRepository.getMessages().toList()) }
    var syncing by remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }
    // The formatter is remembered so it is not rebuilt on each recomposition. Its pattern leaves
    // out the year.
    val timeFormat = remember { SimpleDateFormat("dd/MM HH:mm", Locale.US) }

    // The Unit key registers the observer once for each time the screen enters composition. The
    // first lambda receives the syncing flag and the trailing lambda receives the full message
    // list.
    DisposableEffect(Unit) {
        ChatRepository.setObserver({ syncing = it }) { messages = it }
        onDispose {
            ChatRepository.removeObserver()
            // Leaving the chat also stops the session check, so anything else that relies on that
            // check is affected when this screen goes away.
            FirestoreSync.stopSessionCheck()
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Ruang Chat Operasional", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Only an exact role string of "Administrator" shows the clear button. With no current
            // member the button never shows.
            if (me?.role == "Administrator") {
                TextButton(onClick = { ChatRepository.clearMessages() }) {
                    Text("Hapus Chat", color = MaterialTheme.colorScheme.error)
                }
            }
        }
        Text(if (syncing) "🔄 Sinkronisasi..." else "✅ Tersinkron", fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary)
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            items(messages) { msg ->
                val mine = msg.senderId == me?.id
                Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
                    Card(
                        modifier = Modifier.widthIn(max = 300.dp).padding(vertical = 4.dp),
                        colors = CardDefaults.cardColors(containerColor = if (mine) Color(0xFFB3E5FC) else MaterialTheme.colorScheme.surfaceVariant)
                    ) {
                        Column(Modifier.padding(8.dp)) {
                            Text("${msg.senderName} (${msg.senderRole})", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            Text(msg.message, fontSize = 14.sp)
                            // Date(long) treats the timestamp as epoch milliseconds.
                            Text(timeFormat.format(Date(msg.timestamp)), fontSize = 10.sp, color = Color.Gray)
                        }
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth()) {
            OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("Tulis pesan...") }, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            // The text is sent exactly as typed, with no blank check or trim, and the field is
            // cleared right after the call returns.
            Button(onClick = {
                ChatRepository.sendMessage(text)
                text = ""
            }) { Text("Kirim") }
        }
    }
}
