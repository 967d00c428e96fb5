package com.melvitix.tracking.data

import com.melvitix.tracking.model.ChatMessage
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.util.currentTimeMillis

object ChatRepository {
    private val storage = KeyValueStorage()
    private var messages: MutableList<ChatMessage>? = null
    private var onNewMessages: ((List<ChatMessage>) -> Unit)? = null
    private var onSyncStatusChanged: ((Boolean) -> Unit)? = null

    fun setObserver(syncObserver: (Boolean) -> Unit = {}, messageObserver: (List<ChatMessage>) -> Unit) {
        onNewMessages = messageObserver
        onSyncStatusChanged = syncObserver
        FirestoreSync.observeChatMessages(
            { syncing ->
                onSyncStatusChanged?.invoke(syncing)
            },
            { fireMessages ->
                val currentList = messages ?: getMessages().toMutableList()
                val firemap = fireMessages.associateBy { it.id }
                val combined = mutableListOf<ChatMessage>()
                combined.addAll(fireMessages)
                val unsynced = unsyncedIds()
                // Keep local messages not yet seen remotely if they were sent within the last 30 seconds
                currentList.forEach { localMsg ->
                    if (!firemap.containsKey(localMsg.id)) {
                        // A local message missing from the remote list is kept if it is under
                        // 30 000 ms old, or if its sync never succeeded; an older one that did
                        // reach the server (and was cleared there) is dropped here.
                        if (currentTimeMillis() - localMsg.timestamp < 30000 || localMsg.id in unsynced) {
                            combined.add(localMsg)
                        }
                    }
                }
                // distinctBy keeps the first occurrence, and remote messages were added first, so
                // the remote copy wins over a local one with the same id.
                val merged = combined.distinctBy { it.id }.sortedBy { it.timestamp }.toMutableList()
                messages = merged
                persistMessages(merged)
                onNewMessages?.invoke(merged.toList())
            }
        )
        // Delivers the cached or stored list at once, before any remote snapshot arrives.
        messageObserver(getMessages().toList())
    }

    fun removeObserver() {
        onNewMessages = null
        onSyncStatusChanged = null
    }

    fun getMessages(): List<ChatMessage> {
        if (messages == null) {
            val saved = storage.getString("chat_messages")
            messages = if (saved.isNullOrBlank()) {
                val defaultRdmMsg = ChatMessage(
                    id = "1",
                    senderId = "RDM-001",
                    senderName = "Capt. Arlen Voss, M.Mar",
                    senderRole = "Senior Marine Surveyor",
                    message = "Selamat datang di ruang komunikasi operasional PT. Bahari Sejahtera Lines.",
                    timestamp = currentTimeMillis()
                )
                mutableListOf(defaultRdmMsg)
            } else {
                // Lines that fail to parse are skipped, so a damaged entry loses only that
                // message.
                deserializeMessages(saved).sortedBy { it.timestamp }.toMutableList()
            }
        }
        return messages!!
    }

    fun sendMessage(messageText: String) {
        val trimmedText = messageText.trim()
        if (trimmedText.isBlank()) return

        val loggedMember = MemberRepository.currentMember
            ?: Member("UNKNOWN", "Unknown", "unknown", "", "", "", "", "", "", "Crew")
        val now = currentTimeMillis()
        val newMsg = ChatMessage(
            id = "${now}_${(100..999).random()}",
            senderId = loggedMember.id,
            senderName = loggedMember.name,
            senderRole = loggedMember.role,
            message = trimmedText,
            timestamp = now
        )

        // The message is saved and shown before the remote sync, so a sync failure leaves it only
        // on this device, marked unsynced until the server confirms it.
        val list = getMessages().toMutableList()
        list.add(newMsg)
        messages = list

        persistMessages(list)
        setUnsynced(newMsg.id, true)
        onNewMessages?.invoke(list.toList())

        try {
            FirestoreSync.syncChat(
                newMsg.id,
                newMsg.senderId,
                newMsg.senderName,
                newMsg.senderRole,
                newMsg.message,
                newMsg.timestamp
            ) { synced -> if (synced) setUnsynced(newMsg.id, false) }
        } catch (e: Exception) {
            println("ChatRepository: syncChat error: ${e.message}")
        }
    }

    fun clearMessages() {
        messages = mutableListOf()
        // An empty stored value reads as blank, so the next fresh load recreates the welcome
        // message.
        storage.saveString("chat_messages", "")
        onNewMessages?.invoke(emptyList())
        try {
            FirestoreSync.clearChat()
        } catch (e: Exception) {}
    }

    // Ids of sent messages whose sync has not succeeded, one per line under "chat_unsynced".
    private fun unsyncedIds(): Set<String> = storage.getString("chat_unsynced").orEmpty().lines().filter { it.isNotBlank() }.toSet()

    @Synchronized
    private fun setUnsynced(id: String, unsynced: Boolean) {
        val ids = if (unsynced) unsyncedIds() + id else unsyncedIds() - id
        storage.saveString("chat_unsynced", ids.joinToString("\n"))
    }

    // One message per line: id|senderId|senderName|senderRole|timestamp|message, with backslashes, newlines and pipes escaped in the message
    private fun persistMessages(list: List<ChatMessage>) {
        val serialized = list.joinToString("\n") {
            "${it.id}|${it.senderId}|${it.senderName}|${it.senderRole}|${it.timestamp}|${it.message.replace("\\", "\\\\").replace("\n", "\\n").replace("|", "\\p")}"
        }
        storage.saveString("chat_messages", serialized)
    }

    private fun deserializeMessages(data: String): List<ChatMessage> {
        return data.lines().mapNotNull { line ->
            if (line.isBlank()) return@mapNotNull null
            // The limit of 6 keeps the whole message in the last part; only the message has its
            // backslashes, pipes and newlines escaped.
            val parts = line.split("|", limit = 6)
            if (parts.size < 6) return@mapNotNull null
            val msgContent = Regex("""\\([\\np])""").replace(parts[5]) { m ->
                when (m.groupValues[1]) { "n" -> "\n"; "p" -> "|"; else -> "\\" }
            }
            // A timestamp that is not a number becomes 0, which sorts that message first.
            ChatMessage(
                id = parts[0],
                senderId = parts[1],
                senderName = parts[2],
                senderRole = parts[3],
                message = msgContent,
                timestamp = parts[4].toLongOrNull() ?: 0L
            )
        }
    }
}
