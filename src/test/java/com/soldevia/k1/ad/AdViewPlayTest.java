/*
 * Plays packs through AdView and checks how methods follow one another. The cases are: the next
 * name starting another method at the end; a looping method leaving after its replay count; an
 * effect sound tied to a base animation; and a plane moved by its play data. Timing rests on
 * Host.run, which advances the looper's clock and real time together, and on the engine's
 * key-frame clock of 30 frames a second.
 */
package com.soldevia.k1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewPlayTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void playsTheNextAnimationAtTheEnd() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30", "next=outro");
		// Outro's start 40 and end 60 should give KeyFrameStartPosition 40 and KeyFrameLengthInp
		// 60. Its data1 links texture 2 to logo and plays effect.mp3, which is sound index 2.
		pack.method("name=outro", "start=40", "end=60", "data1=logo,2,effect.mp3,1", "data2=1");

		TestPack.Host host = pack.play(tmp.getRoot()).await("AD Status: End AD");

		assertEquals(Arrays.asList("Unzip Status: Success", "AD Status: Start Load", "AD Status: Start AD", "AD Status: End AD"), host.log);
		for (String call : new String[] {"KeyFrameLengthInp [60]", "KeyFrameStartPosition [40]", "TextureAniLink [2, logo]", "SoundPlay [2]", "TextureAniLoop [2, 1]"})
			assertEquals(call, 1, host.calls(call).size());
	}

	@Test
	public void movesOnFromALoopAfterItsReplayCount() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=10", "next=loop");
		pack.method("name=loop", "start=10", "end=30", "replay=1", "count=3", "next=last");
		pack.method("name=last", "start=50", "end=60");

		// Intro ends at frame 10, about 333 ms at 30 frames a second. The 600 ms run reaches the
		// loop, which should set looping once but not yet jump to last's frame 50.
		TestPack.Host host = pack.play(tmp.getRoot()).run(600);
		assertEquals(Arrays.asList("KeyAniPlayLoop [1]"), host.calls("KeyAniPlayLoop [1]"));
		assertTrue(host.calls("KeyFrameStartPosition [50]").isEmpty());

		// Waits up to 5 s in 10 ms steps for the jump to frame 50. It then destroys the view so
		// nothing keeps running after the test.
		for (int i = 0; i < 500 && host.calls("KeyFrameStartPosition [50]").isEmpty(); i++)
			host.run(10);
		assertEquals(1, host.calls("KeyFrameStartPosition [50]").size());
		host.view.doDestroy();
	}

	@Test
	public void playsAnEffectSoundOnceInsideItsBaseAnimation() throws Exception {
		// Intro names itself as next, so it repeats. Ping, based on intro, plays effect.mp3 (index
		// 2) at frame 5. Other is based on outro, which never plays, so click.mp3 must never
		// sound.
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30", "next=intro");
		pack.method("name=ping", "method=4", "file=effect.mp3", "start=5", "base=intro");
		pack.method("name=other", "method=4", "file=click.mp3", "start=5", "base=outro");

		// After 500 ms, about 15 frames, one play is expected. The further 800 ms crosses a
		// restart of intro, whose 30 frames last a second, and that gives exactly one more play.
		TestPack.Host host = pack.play(tmp.getRoot()).run(500);
		assertEquals(Arrays.asList("SoundPlay [2]"), host.calls("SoundPlay"));

		host.run(800);
		assertEquals(Arrays.asList("SoundPlay [2]", "SoundPlay [2]"), host.calls("SoundPlay"));
	}

	@Test
	public void movesPlanesByTheirPlayData() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=300");
		// TestPack.method turns the slashes into line breaks. The play data becomes a count of 1
		// followed by the lines between the slashes.
		pack.method("name=plane", "method=7", "x=360", "width=180", "height=64", "data1=1,0", "play=1/move#@@@#0/1/0#@@@#0#@@@#180#@@@#0"
				+ "/1/0#@@@#100#@@@#0#@@@#90/1/0#@@@#100#@@@#1#@@@#2#@@@#1#@@@#1/1/0#@@@#100#@@@#1000/1/0#@@@#100#@@@#0#@@@#10/0");

		TestPack.Host host = pack.play(tmp.getRoot()).run(2500);

		// Halfway through its 1000 ms segment: x 90 of 0 to 180, z 5, width zoom 1.5 (10.4 * 1.5 in floats), 45 degrees.
		for (String call : new String[] {"UserPolygonPos [1, 0.0, 66.4, 5.0]", "UserPolygonScale [1, 15.599999, 3.58, 5.0]", "UserPolygonRotate [1, 45.0, 0.0, 0.0]"})
			assertEquals(call, 1, host.calls(call).size());
		// Its own position (x 360, 31.2 in floats) is drawn once, before the play data takes over, even at 100 percent.
		assertEquals(1, host.calls("UserPolygonPos [1, 31.199999").size());
		// The last two positions are expected at z 10 with x back at 10.4, holding the final
		// segment's values.
		List<String> positions = host.calls("UserPolygonPos");
		assertEquals(Arrays.asList("UserPolygonPos [1, 10.4, 66.4, 10.0]", "UserPolygonPos [1, 10.4, 66.4, 10.0]"),
				positions.subList(positions.size() - 2, positions.size()));
	}
}
