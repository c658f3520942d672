/*
 * Data holder with public fields and accessors for three double-screen settings: whether the
 * screen is open, playerVedio, and loopImagesVelocity, kept as a String.
 */
package com.nortania.acumen.DoublePlayer;

public class DoubleScreenInfo {
	public boolean openDoubleScreen;
	public boolean playerVedio;
	public String loopImagesVelocity;

	public boolean isOpenDoubleScreen() {
		return openDoubleScreen;
	}

	public void setOpenDoubleScreen(boolean openDoubleScreen) {
		this.openDoubleScreen = openDoubleScreen;
	}

	public boolean isPlayerVedio() {
		return playerVedio;
	}

	public void setPlayerVedio(boolean playerVedio) {
		this.playerVedio = playerVedio;
	}

	public String getLoopImagesVelocity() {
		return loopImagesVelocity;
	}

	public void setLoopImagesVelocity(String loopImagesVelocity) {
		this.loopImagesVelocity = loopImagesVelocity;
	}

}
