/*
 * Plain stand-in for the chat SDK's client: there is no chat server here, so a login succeeds at
 * once and the client only keeps who is signed in and with what nick.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static final EMClient INSTANCE = new EMClient();
	private String currentUser;
	private String currentUserNick;
	private final GroupManager groupManager = new GroupManager();
	private final ChatManager chatManager = new ChatManager();

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		// The password is ignored and success comes at once; the SDK answers later on another
		// thread.
		callback.onSuccess();
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	public String getCurrentUserNick() {
		return currentUserNick;
	}

	public GroupManager groupManager() {
		return groupManager;
	}

	public ChatManager chatManager() {
		return chatManager;
	}

	/** No chat server: there are no groups to load. */
	public static class GroupManager {
		public void loadAllGroups() {
		}
	}

	/** No chat server: there are no conversations to load. */
	public static class ChatManager {
		public void loadAllConversations() {
		}
	}
}
