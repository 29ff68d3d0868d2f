package com.lordera.sjsjh.chat

import com.hyphenate.helpdesk.easeui.ui.ChatActivity

/** The app's customer-service chat screen. */
class MyChatActivity : ChatActivity()
