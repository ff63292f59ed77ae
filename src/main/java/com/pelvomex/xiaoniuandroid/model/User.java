/*
 * Chat user with a username fixed at construction and a nickname that stays null until setNick is
 * called.
 */
package com.pelvomex.xiaoniuandroid.model;


public class User  {
	private final String username;
	private String nick;

	public User(String username) { this.username = username; }

	public String getUsername() { return username; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
}
