/*
 * Concrete VcardManager that supplies plain Vcard objects to the shared read and write code of its
 * base class.
 */
package com.quarinex.kidim.db.manager;

import android.content.Context;

@Deprecated
public class ChatVcardManager extends VcardManager<Vcard> {

	public ChatVcardManager(Context context) {
		super(context);
	}

	@Override
	protected Vcard createVcard() {
		return new Vcard();
	}

}
