/*
 * Event with no fields; subscribers react to its type alone.
 */
package com.dornetec.nx5syz.appbase.eventbus;

public class PwdResetEvent {
}
