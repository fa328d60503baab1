package co.valmera.lib.bus.events;

/** Sent on the application's bus when a coupon has been created or edited. */
public class CouponCreatedEvent {
}
