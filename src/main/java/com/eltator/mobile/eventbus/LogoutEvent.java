/*
 * Carries no data, so a receiver can react only to its type.
 */
package com.eltator.mobile.eventbus;

public class LogoutEvent {
}
