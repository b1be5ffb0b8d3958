package net.dramevel.bean;

/**
 * The answer to binding a third-party account: like signing in, the session id and the user.
 */
public class ThirdBindBO extends UserInfoBean {
}
