/*
 * Adds nothing to BaseResponseMode; it carries only what that base type declares.
 */
package net.dramevel.bean;
public class RegisterBO extends BaseResponseMode {
}
