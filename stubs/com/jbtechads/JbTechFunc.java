/*
 * Stand-in for the 3D engine's native library. It renders nothing: it holds the GL view, runs the
 * key-frame clock at 30 frames a second of SystemClock.uptimeMillis(), keeps the model's materials,
 * and records every other call in calls so that a run can see what AdView told the engine.
 */
package com.jbtechads;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JbTechFunc {

	public static GLSurfaceView glView = null;

	/** One entry a call: the method's name, a space, then Arrays.deepToString of its arguments. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static int nStartFrame = 0;
	private static int nLastFrame = 0;
	private static boolean bLoop = false;
	private static boolean bPaused = false;
	// The clock counts from nBaseFrame at lBaseTime.
	private static int nBaseFrame = 0;
	private static long lBaseTime = 0;

	private static String[] arMaterials = new String[0];

	private static void record(String name, Object... args) {
		calls.add(name + " " + Arrays.deepToString(args));
	}

	public static void JbTechGLSurfaceCreate(Context context) {
		record("JbTechGLSurfaceCreate", context);
		glView = new GLSurfaceView(context);
	}

	/** 0 while glView is attached to a window, 1 otherwise. */
	public static int SurfaceTest() {
		return (glView != null && glView.isAttachedToWindow()) ? 0 : 1;
	}

	public static synchronized int KeyAniCurrentFrame() {
		if(bPaused)
			return nBaseFrame;

		int nFrame = nBaseFrame + (int)((SystemClock.uptimeMillis() - lBaseTime) * 30 / 1000);

		if(nFrame <= nLastFrame)
			return nFrame;

		if(bLoop && nLastFrame > nStartFrame)
			return nStartFrame + (nFrame - nStartFrame) % (nLastFrame - nStartFrame + 1);

		return nLastFrame;
	}

	public static synchronized void KeyFrameStartPosition(int nFrame) {
		record("KeyFrameStartPosition", nFrame);
		nStartFrame = nBaseFrame = nFrame;
		lBaseTime = SystemClock.uptimeMillis();
	}

	public static synchronized void KeyFrameLengthInp(int nFrame) {
		record("KeyFrameLengthInp", nFrame);
		nLastFrame = nFrame;
	}

	public static synchronized void KeyAniPlayLoop(int nLoop) {
		record("KeyAniPlayLoop", nLoop);
		bLoop = nLoop == 1;
	}

	public static synchronized void KeyAniPause() {
		record("KeyAniPause");
		nBaseFrame = KeyAniCurrentFrame();
		bPaused = true;
	}

	public static synchronized void KeyAniResume() {
		record("KeyAniResume");
		if(bPaused)
			lBaseTime = SystemClock.uptimeMillis();
		bPaused = false;
	}

	/** Takes the image files in the folder, in name order, as the loaded model's materials. */
	public static void MaxTextureAutoLoad(String folder) {
		record("MaxTextureAutoLoad", folder);
		List<String> names = new ArrayList<String>();
		String[] files = new File(folder).list();

		for(int i=0;files != null && i<files.length;i++) {
			String lower = files[i].toLowerCase();

			if(lower.endsWith(".png") || lower.endsWith(".jpg"))
				names.add(files[i]);
		}

		Collections.sort(names);
		arMaterials = names.toArray(new String[0]);
	}

	public static String[] GetObjectTextureName(String path) {
		record("GetObjectTextureName", path);
		return arMaterials.clone();
	}

	public static void MaxTextureLoad(String folder, String[] names) { record("MaxTextureLoad", folder, names); }
	public static void MaxDataLoad(String path) { record("MaxDataLoad", path); }
	public static void MaxCameraUseSetting(int nUse) { record("MaxCameraUseSetting", nUse); }
	public static void MaxSettingScreenSize(int width, int height) { record("MaxSettingScreenSize", width, height); }
	public static void RenderWaitSelect(int nWait) { record("RenderWaitSelect", nWait); }
	public static void JbTechResume() { record("JbTechResume"); }
	public static void JbTechGLDestroy() { record("JbTechGLDestroy"); }
	public static void AdBackGround(int r, int g, int b, int a) { record("AdBackGround", r, g, b, a); }
	public static void CameraAttrib(float fov, float near, float far) { record("CameraAttrib", fov, near, far); }
	public static void CameraPosInit(float x, float y, float z, float tx, float ty, float tz) { record("CameraPosInit", x, y, z, tx, ty, tz); }
	public static void LightPosition(float x, float y, float z) { record("LightPosition", x, y, z); }
	public static void LightRange(float near, float far) { record("LightRange", near, far); }
	public static void LightAttrib(float shiny, float ambient) { record("LightAttrib", shiny, ambient); }
	public static void LightColor(float r, float g, float b) { record("LightColor", r, g, b); }
	public static void SoundInit() { record("SoundInit"); }
	public static void SoundFileLoad(String path, String[] names) { record("SoundFileLoad", path, names); }
	public static void SoundPlay(int nSound) { record("SoundPlay", nSound); }
	public static void SoundVolume(float fVolume) { record("SoundVolume", fVolume); }
	public static void SoundPause() { record("SoundPause"); }
	public static void SoundResume() { record("SoundResume"); }
	public static void AniStreamingTextureLoadExt(int nTexture, String folder, String prefix, int nCount, int nFps, int nPng) { record("AniStreamingTextureLoadExt", nTexture, folder, prefix, nCount, nFps, nPng); }
	public static void TextureAniPlay(int nTexture, int nPlay) { record("TextureAniPlay", nTexture, nPlay); }
	public static void TextureAniLink(int nTexture, String object) { record("TextureAniLink", nTexture, object); }
	public static void TextureAniRePlay(int nTexture) { record("TextureAniRePlay", nTexture); }
	public static void TextureAniLoop(int nTexture, int nLoop) { record("TextureAniLoop", nTexture, nLoop); }
	public static void UserPolygonCreate(int nObject, int nKind) { record("UserPolygonCreate", nObject, nKind); }
	public static void UserPolygonControl(int nObject, int nControl) { record("UserPolygonControl", nObject, nControl); }
	public static void UserPolygonScale(int nObject, float w, float h, float d) { record("UserPolygonScale", nObject, w, h, d); }
	public static void UserPolygonPos(int nObject, float x, float y, float z) { record("UserPolygonPos", nObject, x, y, z); }
	public static void UserPolygonRotate(int nObject, float x, float y, float z) { record("UserPolygonRotate", nObject, x, y, z); }
	public static void UserPolygonTextureLink(int nObject, int nCount, int[] textures) { record("UserPolygonTextureLink", nObject, nCount, textures); }
	public static void ControlObjSelect(String object, int nSelect) { record("ControlObjSelect", object, nSelect); }
	public static void ControlPosRotateSize(float x, float y, float z, float angleX, float angleY, float angleZ, float size) { record("ControlPosRotateSize", x, y, z, angleX, angleY, angleZ, size); }
}
