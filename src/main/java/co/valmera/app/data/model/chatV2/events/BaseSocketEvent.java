package co.valmera.app.data.model.chatV2.events;

/** An event the chat socket delivers; the socket event bus carries its subclasses. */
public abstract class BaseSocketEvent {
}
