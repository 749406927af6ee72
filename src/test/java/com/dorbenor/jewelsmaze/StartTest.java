package com.dorbenor.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void mainActivityRunsTheMainMenu() {
		assertTrue(shown() instanceof MainMenu);
		assertTrue(shown().getChildren().size() >= 7);
		// The full-screen ad check of this launch has run.
		assertEquals(1, pref("fuwenbaopoFullScreen", 0));
	}
}
