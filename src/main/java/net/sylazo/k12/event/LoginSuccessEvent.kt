/*
 * Carries no data; the event's type alone signals a successful login.
 */
package net.sylazo.k12.event

class LoginSuccessEvent {
}
