package com.quarinex.component.function.dialog;

/**
 * Shows the assistant ("spirit") dialog of the app.
 */
public interface IKWSpiritDialoger {
}
