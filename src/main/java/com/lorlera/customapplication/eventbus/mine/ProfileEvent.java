package com.lorlera.customapplication.eventbus.mine;

/**
 * The profile text was saved; carries the new text.
 */
public class ProfileEvent {
    private final String profile;

    public ProfileEvent(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }
}
