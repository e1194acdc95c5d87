package com.lorlera.customapplication.eventbus.mine;

/**
 * The e-mail address was saved; carries the new address.
 */
public class EmailEvent {
    private final String email;

    public EmailEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
