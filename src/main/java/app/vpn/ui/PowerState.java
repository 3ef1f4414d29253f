/*
 * Three switch states; their ordinal order is Off, On, Locked.
 */
package app.vpn.ui;

public enum PowerState { Off, On, Locked }
