/*
 * Stores the chosen university's id, name and colour in Settings before opening. It then opens a
 * VIEW intent for the given page's share link in a new Host and returns that host for the test to
 * drive.
 */
package com.solvavik.inter;

import android.content.Intent;
import android.net.Uri;

import com.solvavik.inter.host.Host;
import com.solvavik.inter.settings.Settings;

/** Opens a page of the app by its share link, for a user who has chosen a university. */
public final class SharedPage {
	private SharedPage() {
	}

	public static Host open(String page, String universidadeId, String name, String color) {
		Settings.setUniversidadeId(Host.app(), universidadeId);
		Settings.setUniversidadeName(Host.app(), name);
		Settings.setUniversidadeColor(Host.app(), color);
		Host host = new Host();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/inter/" + page)));
		return host;
	}
}
