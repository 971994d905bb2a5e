package com.dornetor.banner.data;

/** One ad as the server gives it: a line of id, text, link and refresh countdown, split by tabs. */
public final class AdInfo {
	public final String id;
	public final String text;
	public final String link;
	private int refreshCountdown;

	public AdInfo(String line) {
		String[] fields = line.trim().split("\t");
		id = fields[0];
		text = fields[1];
		link = fields[2];
		refreshCountdown = Integer.parseInt(fields[3]);
	}

	public int getRefreshCountdown() {
		return refreshCountdown;
	}

	public void setRefreshCountdown(int refreshCountdown) {
		this.refreshCountdown = refreshCountdown;
	}
}
