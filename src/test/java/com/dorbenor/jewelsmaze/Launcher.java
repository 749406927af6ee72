package com.dorbenor.jewelsmaze;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host: builds MainActivity as Android does (create, start, resume,
 * visible), lets the main looper run three seconds of frames, and prints what the running scene
 * shows. Run it with: mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Scene scene = Director.getInstance().getRunningScene();
		System.out.println("Running scene: " + scene.getClass().getName());
		print(scene, "  ");
	}

	private static void print(Node node, String indent) {
		for (Node child : node.getChildren()) {
			if (child.isVisible()) {
				String what = child instanceof Sprite ? " " + ((Sprite) child).getTexture()
						: child instanceof AtlasLabel ? " \"" + ((AtlasLabel) child).getText() + "\"" : "";
				System.out.printf("%s%s%s at (%.0f, %.0f), %.0fx%.0f%n", indent, child.getClass().getSimpleName(), what,
						child.getPositionX(), child.getPositionY(), child.getWidth(), child.getHeight());
				print(child, indent + "  ");
			}
		}
	}
}
