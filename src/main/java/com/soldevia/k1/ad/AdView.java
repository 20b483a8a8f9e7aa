/*
 * Plays an interactive ad from a zipped pack. The pack is extracted in the background, and its
 * data.nae text file is parsed into method entries, resources and scene settings. These are handed
 * to the JbTechFunc engine for drawing, textures, sound and key-frame playback. loadPak must be
 * called first: it builds the views, decides whether extraction can be skipped by comparing the
 * pack's modification stamp with one saved in SharedPreferences, starts UnzipPackTask and starts
 * two self-reposting handlers. When extraction ends, onPostExecute parses the data, installs a
 * touch listener and configures the engine. The frame handler, repeat timers and touch listener
 * share playback state through arMethods and nCurrentPlayPos, and doPause or doDestroy stop it
 * all.
 */
package com.soldevia.k1.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jbtechads.JbTechFunc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.sf.jazzlib.ZipEntry;
import net.sf.jazzlib.ZipInputStream;

/**
 * Its only child is the RelativeLayout built by loadPak, which stacks the background view under
 * the engine's GL view.
 */
public class AdView extends LinearLayout {

	/**
	 * Reference size of the pack's coordinate space; method x, y, width and height are divided by
	 * these to reach view pixels or engine units. Being static, a pack that supplies its own
	 * two-field size line changes the value for every AdView in the process.
	 */
	public static float VIEWPORT_WIDTH = 360;
	public static float VIEWPORT_HEIGHT = 640;
	
	// Method Index Value
	private final int METHOD_ANIMATION_PLAY = 0; 
	/**
	 * eMethod codes compared with the second field of each method line: sound effects play once
	 * their startFrame is passed, area sets react to clicks, planes become polygons, and the two
	 * object area sets drive drag rotation and pinch zoom.
	 */
	private final int METHOD_SOUND_EFFECT_PLAY = 4;
	private final int METHOD_AREA_SET = 5;
	private final int METHOD_PLANE = 7;	
	private final int METHOD_OBJECT_MOVE_AREA_SET = 9;
	private final int METHOD_OBJECT_ZOOM_AREA_SET = 10;
	
	/**
	 * Number of SharedPreferences slots, keyed "unzipfolder0" upward, that remember which folder
	 * was extracted from which pack stamp.
	 */
	private final int MAX_UNZIP_CHECK_COUNT = 4;
	
	// 내비어스 파일의 최종변경시간을 체크할 것인지 여부
	private final boolean CHECK_FILE_LAST_MODIFY_TIME = true; 
	
	/**
	 * Set during setup to the last method flagged as first animation; stays null when no method
	 * carries the flag.
	 */
	private MethodData firstmd = null;

	private String szSaveVersion;
	
	/**
	 * Scene file named by the pack; only the part after the last backslash is used, looked up
	 * under the extract folder's "jba/" directory. A non-empty value sets isMaxLoad.
	 */
	private String szMaxFilePath;
	
	private ArrayList<String> arMaterials = new ArrayList<String>();
	
	/**
	 * Method entries in pack order. An entry's index is also its polygon id in the UserPolygon
	 * calls, and nCurrentPlayPos indexes into this list, so the list must keep its order after
	 * setup.
	 */
	private ArrayList<MethodData> arMethods = new ArrayList<MethodData>();
	
	// 리소스 항목
	private ArrayList<ResourceData> arResources = new ArrayList<ResourceData>();
	
	/**
	 * Passed to AdBackGround once loading finishes; replaced only when the optional colour line
	 * has exactly four fields.
	 */
	private int nBackgroundColorR = 0;
	private int nBackgroundColorG = 0;
	private int nBackgroundColorB = 0;
	private int nBackgroundColorA = 0;
		
	
	/**
	 * Accumulated drag rotation sent with ControlPosRotateSize; a click that switches animation
	 * resets both to 0.
	 */
	private float fRotateHorizontal = 0;
	private float fRotateVertical = 0;
	
	/**
	 * Stays -1 until setup finds a first animation; the playback loop and the touch-down hit test
	 * do nothing while it is negative.
	 */
	private int nCurrentPlayPos = -1; // 현재 애니메이션 Method의 nPos값
	
	/**
	 * Playback loop reposted every 10 ms; built in loadPak.
	 */
	private Handler hdCheckAnimationEnd = null; 	
	private Handler hdCountFrame = null;
	/**
	 * Created by doPause when pausing after playback began, so the destroy runs one second later.
	 */
	private Handler hdLaunchDestroy = null;
	
	/**
	 * Tick counter for the custom animation driven by hdCountFrame, advanced once per 33 ms tick
	 * while no scene file is loaded.
	 */
	private int mCurrentFrameForCustom = 0;

	private String mExtractFolderPath = ""; // 압축을 풀 경로
	
	// FOV, 카메라 Near/Far, 카메라 초기위치, 카메라 타겟 초기위치
	private float CameraFov = 0.0f;
	/**
	 * Camera values are applied only when isAutoCameraPosition is false; otherwise the engine
	 * takes the camera from the scene file.
	 */
	private float CameraNear = 0.0f;
	private float CameraFar = 10;
	private float CameraInitX = 0.0f;
	private float CameraInitY = 0.0f;
	private float CameraInitZ = 10.0f;
	private float CameraTargetInitX = 0.0f;
	private float CameraTargetInitY = 25.0f;
	private float CameraTargetInitZ = 0.0f;
	
	// MOV
	private int nMovAllCount = 0;
	/**
	 * Frame sequence in the "mov/" folder: frames are named prefix plus 1 up to nMovAllCount,
	 * streamed at nMovFileCountInSec per second and linked to the object named by
	 * szMovMappingObjectName. An empty object name skips the sequence.
	 */
	private String szMovFilePrefix = "";
	private String szMovMappingObjectName = "";
	private int nMovFileCountInSec = 0;

	// 조명	
	private float fLightPositionX = 20.0F;
	/**
	 * Light settings, overwritten from four consecutive pack lines and sent to the engine during
	 * setup.
	 */
	private float fLightPositionY = 10.0F;
	private float fLightPositionZ = 60.0F;
		
	private float fLightRangeNear = 100.0F;
	private float fLightRangeFar = 200.0F;

	private float fLightAttribShiny = 40.0F;
	private float fLightAttribAmbient = 0.1F;
		
	private float fLightColorR = 1.0F;
	private float fLightColorG = 1.0F;
	private float fLightColorB = 1.0F;
	
	/**
	 * Last engine frame the playback loop handled; per-frame work runs only when the engine frame
	 * differs from it.
	 */
	private int nTempLastFrame = -1;
	
	// Sound 관련 Option
	private String soundPath;	
	/**
	 * Sound names from the pack with all spaces removed. A name's index here is the id passed to
	 * SoundPlay, so every lookup is a linear search by name and a name that is not found plays
	 * nothing.
	 */
	private String[] soundFileNames;	
	/**
	 * Volume from 0 to 1; setVolume maps 0..10 onto it, and mute leaves it unchanged so unmuting
	 * restores it.
	 */
	private float fVolume = 1.0F;	
	
	private boolean bWriteAdStartLog = false; // 로그를 한번만 남기기 위한 플래그

	private boolean bNeedToPlayFirstSound = false; // 첫 프레임이 지난 뒤 첫 사운드를 플레이 하기 위한 변수
	/**
	 * Sound id saved by setup for the first animation; the loop plays it once the frame passes 0,
	 * guarded by bNeedToPlayFirstSound.
	 */
	private int nFirstSoundPos = -1;
		
	/**
	 * Extraction task, cancelled by doDestroy.
	 */
	private UnzipPackTask upt = null;
	 	
	private boolean isAutoCameraPosition = false; // max 파일의 카메라 설정 사용 여부
	private boolean isSoundOn = false;
	/**
	 * True when the pack names a scene file; the custom animation in hdCountFrame runs only while
	 * it is false.
	 */
	private boolean isMaxLoad = false;
	
	/**
	 * Message from the last failed loadPackData, appended to the failure callback text; may be
	 * null when the exception carried none.
	 */
	private String lastException = "";
	
	/**
	 * Keeps "End AD" to a single callback, however many paths reach the end of an ad.
	 */
	private boolean isAlarmLaunchForEnd = false;
	
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Pinch zoom factor, clamped by ScaleListener to the zoom area's data2..data3 range and reset
	 * to 1 when a click switches animation.
	 */
	private float mScaleFactor = 1.0f;
	
	private float mLastTouchX = 0;
	private float mLastTouchY = 0;
	
	private final int INVALID_POINTER_ID = -1;
	/**
	 * Pointer followed by drag handling; INVALID_POINTER_ID between gestures.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;
	
	private float mPosX;
	private float mPosY;
	
	/**
	 * Holds backView first and the GL view second, so the GL view is drawn above the background.
	 */
	private RelativeLayout container = null;
	
	/**
	 * Makes the plane selection switch for a pinch happen once per gesture; touch-down clears it
	 * together with zoomMd.
	 */
	private boolean bStartToZoom = false;
	/**
	 * Zoom area hit by the current touch-down; ScaleListener changes the scale only while it is
	 * set.
	 */
	private MethodData zoomMd = null;
	
	private Context mContext = null;
	
	/**
	 * Read by loadPackData when choosing the GL view's z-order, so it must be set before the pack
	 * finishes loading.
	 */
	private boolean bPopup = false;
	
	/**
	 * Button placement, read from an optional six-field pack line.
	 */
	private int nCloseBtnPosX = 0;
	private int nCloseBtnPosY = 0;
	private int nSoundBtnPosX = 0;
	private int nSoundBtnPosY = 0;
	private int nBtnSizeWidth = 30;
	private int nBtnSizeHeight = 30;
	
	private AdBackground backView = null;
	
	/**
	 * Set once the surface test fails so the test is not repeated.
	 */
	private boolean isSurfaceCreateFail = false;
	/**
	 * Start time of loadPak; the surface test waits until five seconds after it.
	 */
	private long loadStartTime = 0;
	
	/**
	 * Position, scale and rotation of a plane at one moment. A value of -1000 in x, y or z means
	 * no movement step covered that moment, and hdCountFrame then draws the plane at its own
	 * method position.
	 */
	public class ObjectDrawData {
		public float x = -1000;
		public float y = -1000;
		public float z = -1000;
		public float alpha = 1;
		public float wzoom = 1;
		public float hzoom = 1;
		public float angleX = 0;
		public float angleY = 0;
		public float angleZ = 0;
	}
	
	/**
	 * Rotation of one movement step between two percentages of its progress. The Y and Z angles
	 * stay 0 unless the pack line has more than four fields.
	 */
	public class AngleData{
		public int startPercent = 0;
		public int endPercent = 100;
		public int startXAngle = 0;
		public int endXAngle = 0;
		public int startYAngle = 0;
		public int endYAngle = 0;
		public int startZAngle = 0;
		public int endZAngle = 0;
		public AngleData()
		{
			startPercent = 0;
			endPercent = 100;
			startXAngle = 0;
			endXAngle = 0;
			startYAngle = 0;
			endYAngle = 0;
			startZAngle = 0;
			endZAngle = 0;
		}
	}
	
	/**
	 * Width and height multipliers of one step, interpolated over its percentage range.
	 */
	public class SizeData{
		public int startPercent = 0;
		public int endPercent = 100;
		public float zoomStartWidth = 1; // 0~1
		public float zoomEndWidth = 1;
		public float zoomStartHeight = 1; // 0~1
		public float zoomEndHeight = 1;
		public SizeData()
		{
			startPercent = 0;
			endPercent = 100;
			zoomStartWidth = 1; // 0~1
			zoomEndWidth = 1;
			zoomStartHeight = 1; // 0~1
			zoomEndHeight = 1;
		}
	}
	
	/**
	 * One timed span: time milliseconds cover progress from startPercent to endPercent, and
	 * consecutive spans run back to back.
	 */
	public class TimeData{
		public int startPercent = 0;
		public int endPercent = 100;
		public int time = 2000;
		public TimeData() {
			startPercent = 0;
			endPercent = 100;
			time = 2000;
		}
	}
	
	/**
	 * Depth of a plane over a percentage range; the constructor taking a method holds it constant
	 * at the method's z.
	 */
	public class ZorderData {
		public int startPercent = 0;
		public int endPercent = 100;
		public float startZorder = 0;
		public float endZorder = 0;
		public ZorderData() {
			startPercent = 0;
			endPercent = 100;
			startZorder = 0;
			endZorder = 0;
		}
		public ZorderData(MethodData md){
			startPercent = 0;
			endPercent = 100;
			startZorder = md.z;
			endZorder = md.z;
		}
	}	
	
	/**
	 * Alpha over a percentage range; the method constructor holds it at the method's alpha.
	 */
	public class AlphaData {
		public int startPercent = 0;
		public int endPercent = 100;
		public float startAlpha = 0;
		public float endAlpha = 0;
		public AlphaData()
		{
			startPercent = 0;
			endPercent = 100;
			startAlpha = 0;
			endAlpha = 0;
		}
		public AlphaData(MethodData md){
			startPercent = 0;
			endPercent = 100;
			startAlpha = md.alpha;
			endAlpha = md.alpha;
		}		
	}
	
	/**
	 * One movement from a start point to an end point. The time, depth, size and angle lists are
	 * read by the same step index, so getObjectDrawDataByFrame expects the depth, size and angle
	 * lists to be at least as long as the time list.
	 */
	public class AnimationData {
		public float startx = -1;
		public float endx = -1;
		public float starty = -1;
		public float endy = -1;
		public ArrayList<TimeData> arTimes = new ArrayList<TimeData>();
		public ArrayList<ZorderData> arZorders = new ArrayList<ZorderData>();
		public ArrayList<SizeData> arSizes = new ArrayList<SizeData>();
		public ArrayList<AngleData> arAngles = new ArrayList<AngleData>();
		public ArrayList<AlphaData> arAlphas = new ArrayList<AlphaData>();
		
		public AnimationData()
		{
			startx = 0;
			starty = 0;
			endx = 0;
			endy = 0;
		}
		
		/**
		 * Builds a two-second default movement from (10, 10) to the method's position, with one
		 * default entry in each list and depth and alpha held at the method's values.
		 */
		public AnimationData(MethodData md){
			startx = 10;
			starty = 10;
			endx = md.x;
			endy = md.y;
			TimeData time = new TimeData();
			arTimes.add(time);
			ZorderData zorder = new ZorderData(md);
			arZorders.add(zorder);
			SizeData size = new SizeData();
			arSizes.add(size);
			AngleData angle = new AngleData();
			arAngles.add(angle);
			AlphaData alpha = new AlphaData(md);
			arAlphas.add(alpha);
		}
	}
	
	/**
	 * A named group of movements that starts at nLaunchFrame; getObjectDrawDataByFrame converts
	 * that frame at 33.3333 ms per frame.
	 */
	public class AnimationPlayData {
		public String animationName = "";
		public ArrayList<AnimationData> arAnimations = new ArrayList<AnimationData>();
		public int nLaunchFrame = 0;
	}
	
	/**
	 * One entry of the pack's method table. The data fields change meaning with eMethod, as the
	 * code reads them. An animation's data1 is "object,texture id,sound,loop", and a data2 of "1"
	 * marks the ad's end. An area set's data1 names a sound, data3 and data2 form the action
	 * callback text, and data4 holds "materials;texture". An object move area's data1 lists plane
	 * names and its data2 holds axis flags. An object zoom area's data2 and data3 bound the scale.
	 * A plane's data1 is "texture id,loop".
	 */
	class MethodData {
		public boolean isFirstAnimation = false;
		public boolean isAnimationReplay = false;
		public int replayCount = 0; // 애니메이션 재실행 회수
		public String name = "";
		public String filePath = "";
		public int eMethod = 0;
		public float x = -1;
		public float y = -1;
		public float z = 0;
		public float alpha = 1;
		public float width = -1;
		public float height = 1;
		public int startFrame = 0;
		public int endFrame = 0;
		public int actionFrame = 0;
		/**
		 * Name of the method to switch to; in the playback loop a single space means none.
		 */
		public String nextanimation = "";
		/**
		 * Animation this entry belongs to. Sound effects fire only when it names the current
		 * animation, while area sets also accept an empty or single-space value as matching any
		 * animation.
		 */
		public String baseanimation = "";
		public String data1 = "";
		public String data2 = "";
		public String data3 = "";
		public String data4 = "";
		public String data5 = "";
		public String data6 = "";
		
		public ArrayList<AnimationPlayData> arAniPlayData = new ArrayList<AnimationPlayData>();
		
		/**
		 * Set when this entry's sound has been played; clearPlaySoundFlag resets every entry when
		 * the playing animation changes, so sounds can fire again.
		 */
		public boolean isPlaySound = false;
		public int nTempCount = 0; // 임시로 Count 처리를 할 일이 있을 때 사용
		
		/**
		 * Repeat timer scheduled when this entry starts as a looping animation with a count;
		 * cancelTimer cancels it.
		 */
		public Timer timer = null; // 타이머
	}	
	
	// 리소스 데이터 형식
	class ResourceData {
		public int nKind = 0; // 0:이미지, 1:스크린샷 폴더
		public String imagePath = ""; // 이미지인경우 사용
		public int nMovieCount = 0; // 스크린샷 폴더 인경우 사용
		public int nMovieImageCountOnSec = 0; // 스크린샷 폴더 인경우 사용
		public String movieFilePrefix = ""; // 스크린샷 폴더 인경우 사용
		public String movieFolderPath = ""; // 스크린샷 폴더 인경우 사용
	}
	
	// ZIP 압축 해제용 버퍼
	private static final byte[] buf = new byte[1024];

	/**
	 * Receives every status report as a category and a text, such as "AD Status"/"Start AD",
	 * "Unzip Status"/"Success" or "AD Action"/"data3:data2". Reports from doInBackground arrive on
	 * the worker thread.
	 */
	LoadPackCallback callback = null;
	
	/**
	 * Set by the loop on the first frame change while an animation is current; from then on
	 * RenderWaitSelect is 0 and doPause delays its destroy.
	 */
	private boolean isStartFrame = false;
	
	/**
	 * Posts a single invalidate of backView 100 ms after setup; doDestroy removes it if it is
	 * still pending.
	 */
	private Handler hdShowBtn = null;
	
	/**
	 * Host hook for status reports; each report is a category string and a data string.
	 */
	public interface LoadPackCallback {
		void callback(String a_szCategory, String a_szData);
		
		void closeButtonCallback();

		void soundButtonCallback();
		
		void replayButtonCallback();
	}

	/**
	 * The scale detector is created here, before any pack is loaded, because the touch listener
	 * feeds every event to it.
	 */
	public AdView(Context context)
	{
		super(context);
		mContext = context;
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}
	

	public AdView(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    mContext = context;
	    mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}
	
	/**
	 * Must be called before the pack finishes loading to affect the GL view's z-order.
	 */
	public void setPopupMode(boolean isPopup)
	{
		bPopup = isPopup;
	}

	/**
	 * Starts loading a pack, in this order: check that the pack exists, build the container and
	 * background, create the engine surface, make the extract path end in "/", decide whether to
	 * re-extract, start UnzipPackTask, then start the playback loop and the custom animation
	 * handler. Parsing and engine setup happen later, in the task's onPostExecute. Null or empty
	 * paths return quietly after the views are built, with no callback.
	 */
	public void loadPak(Context context, String szNPackFilePath, String a_szExtractFolderPath, boolean bForceOverwrite, LoadPackCallback callback)
	{
		loadStartTime = System.currentTimeMillis();		
		mContext = context;
		this.callback = callback;
		
		// A missing pack is reported before any view or handler is built, so a later doDestroy
		// does nothing.
		if(new File(szNPackFilePath).exists() == false)
		{
			if(this.callback != null)
			{
				this.callback.callback("Unzip Status", "Fail : File not found");
			}
			
			return;
		}
		
		container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(container);
		
		// backView는 container에서 GL view 아래에 둔다.
		backView = new AdBackground(context);		
		backView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		container.addView(backView);

		// The surface is created before the data is parsed because loadPackData adds
		// JbTechFunc.glView to the container. RenderWaitSelect stays 1 until the loop sees the
		// first frame or setup finds no first animation.
		JbTechFunc.JbTechGLSurfaceCreate(context);
		
		JbTechFunc.RenderWaitSelect(1);		

		// 압축 경로에 해당하는 폴더가 없으면 새로 만든다.
		File projDir = new File(a_szExtractFolderPath);

		if(!projDir.exists())
			projDir.mkdirs();

		if(a_szExtractFolderPath == null || szNPackFilePath == null)
			return;
		
		if(a_szExtractFolderPath.length() == 0 || szNPackFilePath.length() == 0)
			return;

		// 압축 파일이 없으면 정상적인 처리를 할 수 없다.
		File f = new File(szNPackFilePath);

		if(!f.exists())
			return;

		// 압축을 풀 경로는 "/" 로 끝나도록 맞춘다.
		if(a_szExtractFolderPath.substring(a_szExtractFolderPath.length() - 1).equals("/"))
			mExtractFolderPath = a_szExtractFolderPath;
		else
			mExtractFolderPath = a_szExtractFolderPath + "/";
		
		// Re-extraction is skipped only when the saved stamp for this folder equals the pack's
		// current stamp, force is off and data.nae is present. A pack unchanged since its last
		// extraction, with data.nae on disk, keeps overWrite false and the task reports "Skip";
		// touching the pack file or deleting data.nae makes it true.
		boolean overWrite = true;
		
		// Looked up with the slash-terminated path, the same string doInBackground stores through
		// completeDir.
		String szDate = getUnzipFileModifyDate(context, mExtractFolderPath);
		
		Date modifyDay = getLastModifyDate(context, new File(szNPackFilePath));
		String fileModifyDay = dateToString(modifyDay);
		
		if(CHECK_FILE_LAST_MODIFY_TIME == true)
		{
			if(szDate.equals(fileModifyDay)) // 최종 수정일이 같으면 
				overWrite = false;
		}
		
		if(bForceOverwrite == true) // 강제 덮어쓰기가 옵션이면
			overWrite = true;
		
		if(new File(a_szExtractFolderPath).exists() == false) // 압축 폴더가 존재하지 않으면
			overWrite = true;
		
		if(CHECK_FILE_LAST_MODIFY_TIME == true)
		{
			if(new File(mExtractFolderPath + "data.nae").exists() == false) // data.nae 파일이 없으면 다시 압축을 푼다.
				overWrite = true;
		}
		
		// Removes the folder itself too; unzipFileAtPath recreates it because isDirCre is true.
		// Deleting first matters because unzipping never overwrites a file that already exists.
		if(overWrite == true)
			DeleteDir(mExtractFolderPath); // 시작하기 전에 모두 삭제 
	
		boolean isDirCre = true;

		upt = new UnzipPackTask(context, szNPackFilePath, mExtractFolderPath, isDirCre, overWrite);
		upt.execute();
			
		// Playback loop on the UI thread. Each pass checks the surface after five seconds. When
		// the engine frame has changed and an animation is current, it sends the start report,
		// plays the deferred first sound, reports the end, switches to the next animation when the
		// current one finishes, and fires due sound effects. It reposts itself every 10 ms until
		// doDestroy removes its messages.
		hdCheckAnimationEnd = new Handler() { 
	        public void handleMessage(Message msg) {

	        	// After five seconds, a SurfaceTest result of 1 reports "Surface Create Fail"; the
	        	// destroy and the stop of the loop happen only when a callback is registered.
	        	if(isSurfaceCreateFail == false) {	        		
	        		if(loadStartTime + 5000 < System.currentTimeMillis())
	        		{
	        			if(1 == JbTechFunc.SurfaceTest())
	        			{
	        				isSurfaceCreateFail = true;
	        				
	        				if(AdView.this.callback != null)
	        				{
	        					AdView.this.callback.callback("Error", "Surface Create Fail");
	        					
	        					doDestroy();
	        					
	        					return;
	        				}
	        			}
	        		}
	        	}
	    		
	        	// Current key frame as reported by the engine, read once per pass.
	        	int nCurrentFrame = JbTechFunc.KeyAniCurrentFrame();
	        	
	        	// Work runs once per engine frame; nTempLastFrame is updated at the end even when
	        	// no animation is current.
	        	if(nCurrentFrame != nTempLastFrame)
	        	{
	        		if(nCurrentPlayPos >= 0)
	        		{
		        		if(isStartFrame == false)
		        		{
		        			JbTechFunc.RenderWaitSelect(0);
		        			
		        			isStartFrame = true;
		        		}
		        		
		        		// Frame 0 is skipped, so "Start AD" is reported only once playback has
		        		// advanced.
		        		if(bWriteAdStartLog == false && nCurrentFrame > 0)
		        		{
		        			bWriteAdStartLog = true;
		        			
		        			if(AdView.this.callback != null)
		        				AdView.this.callback.callback("AD Status", "Start AD");
		        		}
		        		
		        		if(bNeedToPlayFirstSound == true && nCurrentFrame > 0)
		        		{
		        			bNeedToPlayFirstSound = false;
		        			
		        			JbTechFunc.SoundPlay(nFirstSoundPos);
		        		}
		        		
		        		// 현재 재생중인 Animation Data 가져오기
		        		MethodData md = arMethods.get(nCurrentPlayPos);
		        		
		        		// 완료 노티 전송
		        		if(nCurrentFrame == md.endFrame && isAlarmLaunchForEnd == false)
		        		{
		        			// Only animations whose data2 is "1" end the ad; isAlarmLaunchForEnd
		        			// keeps the report to one.
		        			if(isAlarmLaunchForEnd == false && md.data2.equals("1"))
		        			{
			        			isAlarmLaunchForEnd = true;
			        			
			        			if(AdView.this.callback != null)
			        				AdView.this.callback.callback("AD Status", "End AD");
		        			}
		        		}

		        		// 현재 재생중인 애니메이션이 재생이 끝나면 다음 애니메이션을 재생
		        		if(md.isAnimationReplay == false)
		        		{ // 반복 재생이 아닌 경우
			        		// A non-repeating animation hands over once its frame reaches endFrame
			        		// and nextanimation names a method; the first method with that name
			        		// wins.
			        		if(!md.nextanimation.equals(" ") && nCurrentFrame >= md.endFrame) { 
			        			for(int i=0;i<arMethods.size();i++)
			        			{
			        				if(arMethods.get(i).name.equals(md.nextanimation))
			        				{
			        					if(isAlarmLaunchForEnd == false && md.data2.equals("1")) {
				        					isAlarmLaunchForEnd = true;
				        					
				        					if(AdView.this.callback != null)
				        						AdView.this.callback.callback("AD Status", "End AD");
			        					}
			        					
			        					// Sound flags are cleared before switching, so the next
			        					// animation's sounds and effects can play again.
			        					clearPlaySoundFlag();
			        					
			        					// The key-frame range is replaced by the target's
			        					// startFrame..endFrame after a pause and resume of the
			        					// engine.
			        					JbTechFunc.KeyAniPause();
			    		        		JbTechFunc.KeyAniResume();			
			    		        		JbTechFunc.KeyFrameLengthInp(arMethods.get(i).endFrame);
			    		        		JbTechFunc.KeyFrameStartPosition(arMethods.get(i).startFrame);
			    		        		
			    		        		if(arMethods.get(i).isAnimationReplay == true)
			    		        		{
			    		        			JbTechFunc.KeyAniPlayLoop(1);
			    		        			
			    		        			// A repeating target with a next animation and a
			    		        			// positive count gets a timer that switches onward
			    		        			// after its repeats.
			    		        			if(arMethods.get(i).nextanimation.length() > 0 && arMethods.get(i).replayCount > 0)
			    		        			{
			    		        				final int tempPos = i;
			    		        				
			    		        				// Repeat time assumes 30 frames per second:
			    		        				// startFrame 0, endFrame 60 and replayCount 3 give
			    		        				// 60 × 3 × 1000 / 30 = 6000 ms.
			    		        				int time = ((arMethods.get(i).endFrame - arMethods.get(i).startFrame) * arMethods.get(i).replayCount) * 1000 / 30;
			    		        				
			    		        				arMethods.get(i).timer = new Timer();
			    		        				arMethods.get(i).timer.schedule(
					    		        			new TimerTask() { 
					    		        				@Override 
					    		        				public void run() { // 반복 재생 시간이 지나면 다음 애니메이션으로 전환
					    		    							// Runs on the Timer thread and hands the switch to
					    		    							// the UI thread, where the frame handler and touch
					    		    							// also switch animations. It follows the
					    		    							// nextanimation of whatever is playing when it
					    		    							// fires, which is not always the method that
					    		    							// scheduled it.
					    		    							hdCheckAnimationEnd.post(new Runnable() { public void run() {
					    		    							MethodData md = arMethods.get(nCurrentPlayPos);
					    		    							
					    		    							for(int i=0;i<arMethods.size();i++)
					    		    			    			{
					    		    								if(arMethods.get(i).name.equals(md.nextanimation))
					    		    			    				{
					    		    									clearPlaySoundFlag();
					    		    									
					    		    									JbTechFunc.KeyAniPause();
					    		    									JbTechFunc.KeyAniResume();			
					    		    									JbTechFunc.KeyFrameLengthInp(arMethods.get(i).endFrame);
					    		    									JbTechFunc.KeyFrameStartPosition(arMethods.get(i).startFrame);
					    		    					        		
					    		    									// 애니메이션 반복 정보			    		    					
					    		    					        		if(arMethods.get(i).isAnimationReplay == true)
					    		    					        		{	
					    		    					        			JbTechFunc.KeyAniPlayLoop(1);
					    		    					        		}
					    		    					        		else
					    		    					        		{
					    		    					        			JbTechFunc.KeyAniPlayLoop(0);
					    		    					        		}
					    		    					        							    		    				
					    		    					        		nCurrentPlayPos = i;
					    		    					        		
					    		    					        		arMethods.get(tempPos).timer = null;
					    		    			    				}
					    		    			    			}
					    		    							}});
					    		        				} 
					    		        			}, 
					    		        			time
					    		        		);
			    		        			}
			    		        		}
			    		        		else
			    		        		{
			    		        			JbTechFunc.KeyAniPlayLoop(0);
			    		        		} 
			        											
			        					// 새로 작동할 애니메이션 정보로 교체한다.
				        				nCurrentPlayPos = i;
				        				
				        				// md now refers to the target, so the sound-effect scan
				        				// below already matches against the new animation.
				        				md = arMethods.get(nCurrentPlayPos);
				        				
				        				if(md.data1.length() > 3) {
				        					// A data1 of "obj,2,bgm,1" plays texture 2, links it
				        					// to object obj, replays it, plays the sound named bgm
				        					// and sets texture looping on. The text must be longer
				        					// than three characters, and its second field must be
				        					// an integer.
				        					String[] ar = md.data1.split(",");
				        					
				        					// 애니메이션 링크
				        					JbTechFunc.TextureAniPlay(Integer.parseInt(ar[1]), 1);
								        	JbTechFunc.TextureAniLink(Integer.parseInt(ar[1]), ar[0]);
				                			JbTechFunc.TextureAniRePlay(Integer.parseInt(ar[1]));
				                			
				                			// BGM 재생 여부
								        	if(ar.length > 2 && ar[2].length() > 1) { // 사운드 파일명을 가지고 있는데 
								        		md.isPlaySound = true;
								        		
								        		// 테이블에서 사운드 파일 명으로 해당 함수 번호를 찾고
								        		int nTempPos = -1;
								        		
								        		for(int j=0;j<soundFileNames.length;j++) {
								        			if(soundFileNames[j].equals(ar[2])) {
								        				nTempPos = j;
								        				break;
								        			}
								        		}
								        		
								        		// 테이블에서 사운드가 정상적으로 검색이 되었으면
								        		if(nTempPos >= 0) {
								        			JbTechFunc.SoundPlay(nTempPos);							        					
									        		JbTechFunc.SoundVolume(fVolume);
								        		}
								        	}
								        	
					    					// A fourth field of "1" loops the texture animation;
					    					// any other value plays it once.
					    					if(ar.length > 3) {
					        					if(ar[3].equals("1"))
					        					{
					        						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 1);
					        					}
					        					else
					        					{
					        						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 0);
					        					}
					        				} 
				        				}			        		
				        				
			        					// Only the first method with the target name is used.
			        					break;
			        				}
			        			}
			        		}
		        		}

		        		// Sound effects: an entry plays when it is a sound-effect method, its
		        		// startFrame is already behind the current frame, its base animation is
		        		// the current one, and it has not played since the last animation switch.
		        		// Its filePath is looked up among the sound names.
		        		for(int i=0;i<arMethods.size();i++) {
		        			
		        			MethodData md2 = arMethods.get(i);
		        			
			        		// Start Frame 이 충족된 효과음 재생
			        		if(md2.eMethod == METHOD_SOUND_EFFECT_PLAY && md2.startFrame < nCurrentFrame && md2.isPlaySound == false && md.name.equals(md2.baseanimation)) {
				        		// 테이블에서 사운드 파일 명으로 해당 함수 번호를 찾고
				        		int nTempPos = -1;
				        		
				        		for(int j=0;j<soundFileNames.length;j++) {
				        			if(soundFileNames[j].equals(md2.filePath)) {
				        				nTempPos = j;
				        				break;
				        			}
				        		}
				        		
				        		// 테이블에서 사운드가 정상적으로 검색이 되었으면
				        		if(md2.isPlaySound == false && nTempPos >= 0) {
				        			JbTechFunc.SoundPlay(nTempPos);	
					        		JbTechFunc.SoundVolume(fVolume);
				        			
				        			md2.isPlaySound = true;
				        		}
				        	}
		        		}
	        		}
	        		
	        		nTempLastFrame = nCurrentFrame;
	        	}

	    		// Reposting with a 10 ms delay keeps the loop alive; removing message 0 in
	    		// doDestroy ends it.
	    		hdCheckAnimationEnd.sendEmptyMessageDelayed(0, 10);

	            super.handleMessage(msg);
	        }
	    };
	    hdCheckAnimationEnd.sendEmptyMessageDelayed(0, 10);

	    // Custom animation loop. While no scene file is loaded, it draws every method that has
	    // play data at the position getObjectDrawDataByFrame computes for the tick counter, then
	    // advances the counter. Ticks are 33 ms apart and the first comes a second after loadPak;
	    // before the pack is parsed, arMethods is empty and nothing is drawn.
	    hdCountFrame = new Handler() { 
	        public void handleMessage(Message msg) {
	        	
	        	if(isMaxLoad == false) {
	        		// 커스텀 애니메이션 처리
	        		for(int i=0;i<arMethods.size();i++) {
	        			MethodData md = arMethods.get(i);

	        			if(md.arAniPlayData == null || md.arAniPlayData.size() <= 0)
	        				continue;

	        			ObjectDrawData odd = getObjectDrawDataByFrame(md, mCurrentFrameForCustom);

	        			// Any coordinate left at -1000 means no step covered this tick, so the
	        			// plane falls back to its method position with unit scale and no rotation.
	        			if(odd.x != -1000 && odd.y != -1000 && odd.z != -1000)
	        				drawObject(i, odd.x, odd.y, odd.z, odd.wzoom, odd.hzoom, odd.angleX, odd.angleY, odd.angleZ);
	        			else
	        				drawObject(i, md.x, md.y, md.z, 1, 1, 0, 0, 0);
	        		}

	        		mCurrentFrameForCustom++;
	        	}
	        	
	        	hdCountFrame.sendEmptyMessageDelayed(0, 33);

	            super.handleMessage(msg);
	        }
	    };
	    hdCountFrame.sendEmptyMessageDelayed(0, 1000);
	}
	
	/* 
	 * 함수명 : DeleteDir
	 * 동작 : 디렉토리 파일 및 전체 삭제
	                하위의 파일들을 모두 삭제하고 후에 디렉토리를 삭제한다.
	 * 인자 : String 삭제하려는 디렉토리 경로  ex) DeleteDir("/sdcard/dir_name/")
	 */
	public void DeleteDir(String path)
	{
	    // Subfolders are emptied recursively before they are deleted, since File.delete cannot
	    // remove a non-empty folder; failed deletes are ignored, and a missing path does nothing.
	    File file = new File(path);
	    File[] childFileList = file.listFiles();

	    if (childFileList != null) {
		    for(File childFile : childFileList)
		    {
		        if(childFile.isDirectory()) {
		            DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 루프
		        }
		        else {
		            childFile.delete(); //하위 파일삭제
		        }
		    }
	    }

	    if (file != null)
	    	file.delete(); //root 삭제
	}

	/**
	 * Maps a plane from pack coordinates to engine units, then applies scale, position, rotation
	 * and its texture. With the 360×640 viewport, width 180, height 320, x 90 and y 160: width
	 * scale 180/360×20.8 = 10.4, height scale 320/640×35.8 = 17.9, x becomes 90/360×41.6 − 20.8 +
	 * 10.4 = 0, and y becomes 72 − (160 + 160)×72/640 − 2 = 34. Here i is both the index into
	 * arMethods and the polygon id.
	 */
	private void drawObject(int i, float x, float y, float z, float wzoom, float hzoom, float angleX, float angleY, float angleZ) {
		float tempw = arMethods.get(i).width / VIEWPORT_WIDTH * 20.8f;
		float temph = arMethods.get(i).height / VIEWPORT_HEIGHT * 35.8f;
		
		// 오브젝트 크기 설정
		JbTechFunc.UserPolygonScale(i, tempw * wzoom, temph * hzoom, 5);
		
		JbTechFunc.UserPolygonControl(i, 0);
		
		float tempx = x / VIEWPORT_WIDTH * 41.6f - 20.8f;
		float tempy = y / VIEWPORT_HEIGHT * 41.6f - 35.0f;
		
		float tempy2 = 72.0f - ( y + (arMethods.get(i).height / 2)) * (72.0f / VIEWPORT_HEIGHT);

		tempx += tempw;
		tempy2 -=2;
		
		// 오브젝트 위치 설정
		JbTechFunc.UserPolygonPos(i, tempx, tempy2, z);

		// 오브젝트 회전	
		JbTechFunc.UserPolygonRotate(i, angleX, angleY, angleZ);
		
		// data1 must hold at least two comma-separated fields, the first an integer texture id, or
		// parsing throws; a second field of "1" loops the texture animation.
		String[] ar = arMethods.get(i).data1.split(",");
		
		int[] t = {Integer.parseInt(ar[0])};
 
		JbTechFunc.UserPolygonTextureLink(i, 1, t);
		JbTechFunc.TextureAniPlay(Integer.parseInt(ar[0]), 1);
		
		// 애니메이션 반복 정보
		if(ar[1].equals("1"))
		{
			JbTechFunc.TextureAniLoop(Integer.parseInt(ar[0]), 1);
		}
		else
		{
			JbTechFunc.TextureAniLoop(Integer.parseInt(ar[0]), 0);
		}
	}
	
	
     /** 
     * ZIP 압축 해제
     * @param targetZip 압축 파일 경로
     * @param completeDir 압축 해체 하여 압축을 풀 디렉토리 주소
     * @param isDirCre 압축을 풀 디렉토리를 생성할 것인가
     * @throws Exception
     */
    public static void unzipFileAtPath(String targetZip, String completeDir, boolean  isDirCre) throws Exception {
        // completeDir must end with a separator, because entry names are appended to it as they
        // are. Entries are written only when the target file does not exist, so files already
        // present are kept. Any failure is rethrown wrapped in a new Exception. The static buffer
        // serves every call.
        ZipInputStream in = null;
        try {
            File fCompleteDir = new File(completeDir);
            if(isDirCre)
                fCompleteDir.mkdirs();
            
            // Canonical form plus separator, so a sibling folder whose name only starts with the
            // same text does not count as inside the target.
            String szCanonicalDir = fCompleteDir.getCanonicalPath() + File.separator;
            
            in = new ZipInputStream(new FileInputStream(targetZip));
            
            ZipEntry entry = null;
            
            String mkDirNm = "";
            
            while((entry = in.getNextEntry()) != null) {
                                
                String entryName = entry.getName();
                
                // 압축을 풀 디렉토리 밖을 가리키는 항목은 건너뛴다.
                if(!new File(completeDir + entryName).getCanonicalPath().startsWith(szCanonicalDir))
                	continue;

                // An entry whose name holds a slash after its first character gets its parent
                // folders created first; a name like "mov/a/1.jpg" yields "mov/a".
                if(entry.getName().lastIndexOf("/") > 0)
                {
                	mkDirNm = "";
                	
                	// 마지막 "/" 앞까지를 디렉토리 이름으로 사용한다.
		            for(int i=entryName.lastIndexOf("/");i>=0;i--)
		            {
		            	String temp = entryName.substring(i,i+1);
		            	
		            	if(temp.equals("/"))
		            	{		            		
		            		mkDirNm = entryName.substring(0, i);
		            		
		            		break;
		            	}
		            }
		           
                    if(mkDirNm.length() > 0)
                    {                    	
	                    new File(completeDir + mkDirNm).mkdirs();
                    }
                }

	            // A folder entry such as "mov/" already exists after mkdirs, so it is skipped here
	            // rather than opened as a file.
	            File file = new File(completeDir + entry.getName());

	            // Files already present are kept; after loadPak deletes the folder, every entry is
	            // written fresh.
	            if (!file.exists()) {
	            		 FileOutputStream out = new FileOutputStream(completeDir + entry.getName());
	            		 try {
	            			 int bytes_read = 0;
	            			 // A read from ZipInputStream returns -1 at the end of the current
	            			 // entry, so each file gets only its own bytes.
	            			 while( ( bytes_read= in.read(buf) ) != -1){
	            				 out.write(buf, 0, bytes_read);
	            			 }
	            		 } finally {
	            			 out.close();
	            		 }
            	 }
            }
        }
        catch(Exception e) {
            throw new Exception(e);
        }
        finally {
            if(in != null)
                in.close();
        }
    }	
    
    /**
     * Reads data.nae line by line in a fixed order: version, an ignored line, scene path, three
     * ignored lines, camera "fov;near;far", camera position, camera target, frame sequence
     * "x;count;perSecond[;object;prefix]", four light lines, sound path, comma-separated sound
     * names and auto-camera flag. Counted blocks of materials, resources and methods follow, then
     * up to four optional lines. A missing line or bad number throws, which becomes false with
     * lastException set. On success it also adds the GL view to the container.
     */
    boolean loadPackData(Context context, String packDataFilePath) throws IOException {
    	
    	File myFile = new File(packDataFilePath);
		FileInputStream fIn = new FileInputStream(myFile);			
		BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
		
		try{			
			String line = reader.readLine();
			
			szSaveVersion = line;
			
			if(szSaveVersion.equals("1.0.0.0") == false)
			{
				lastException = "Pack version is lower than SDK version.";
				
				return false;
			}
			
			line = reader.readLine();
			line = reader.readLine();			
			szMaxFilePath = line;

			isMaxLoad = (szMaxFilePath.length() > 0) ? true : false;
			
			line = reader.readLine();
			line = reader.readLine();
			line = reader.readLine();
			line = reader.readLine();
			String[] arPos = line.split(";");
			CameraFov = Float.parseFloat(arPos[0]);
			CameraNear = Float.parseFloat(arPos[1]);
			CameraFar = Float.parseFloat(arPos[2]);					
			
			line = reader.readLine();
			arPos = line.split(";");
			CameraInitX = Float.parseFloat(arPos[0]);
			CameraInitY = Float.parseFloat(arPos[1]);
			CameraInitZ = Float.parseFloat(arPos[2]);
			
			line = reader.readLine();
			arPos = line.split(";");
			CameraTargetInitX = Float.parseFloat(arPos[0]);
			CameraTargetInitY = Float.parseFloat(arPos[1]);
			CameraTargetInitZ = Float.parseFloat(arPos[2]);
			
			line = reader.readLine();
			arPos = line.split(";");
			// The first field is ignored; the object name and prefix are read only when more than
			// three fields are present.
			nMovAllCount = Integer.parseInt(arPos[1]);
			nMovFileCountInSec = Integer.parseInt(arPos[2]);
			if(arPos.length > 3) {
				szMovMappingObjectName = arPos[3];
				szMovFilePrefix = arPos[4];
			}
			
			line = reader.readLine();
			arPos = line.split(";");
			fLightPositionX = Float.parseFloat((arPos[0]));
			fLightPositionY = Float.parseFloat((arPos[1]));
			fLightPositionZ = Float.parseFloat((arPos[2]));
			
			line = reader.readLine();
			arPos = line.split(";");
			fLightRangeNear = Float.parseFloat((arPos[0]));
			fLightRangeFar = Float.parseFloat((arPos[1]));			
			
			line = reader.readLine();
			arPos = line.split(";");
			fLightAttribShiny = Float.parseFloat((arPos[0]));
			fLightAttribAmbient = Float.parseFloat((arPos[1]));			
			
			line = reader.readLine();
			arPos = line.split(";");
			fLightColorR = Float.parseFloat((arPos[0]));
			fLightColorG = Float.parseFloat((arPos[1]));
			fLightColorB = Float.parseFloat((arPos[2]));
			
			line = reader.readLine();
			soundPath = line;			
					
			line = reader.readLine();
			// Spaces are removed from each name; names later looked up from data fields are
			// compared as they stand.
			soundFileNames = line.split(",");
			
			for(int i=0;i<soundFileNames.length;i++) {
				soundFileNames[i] = soundFileNames[i].replace(" ", "");
			}

			line = reader.readLine();
			// Only the text "1" turns on the scene-file camera.
			isAutoCameraPosition = (line.equals("1")) ? true : false;
			
			// Material 개수
			line = reader.readLine();
			// A count precedes each block; a count of 0 leaves the block empty.
			int nCount = Integer.parseInt(line);
			
			arMaterials.clear();
			
			for(int i=0;i<nCount;i++) {
				line = reader.readLine();
				
				arMaterials.add(line);
			}
			
			// 리소스 개수	
			line = reader.readLine();
			nCount = Integer.parseInt(line);
			
			arResources.clear();
			
			for(int i=0;i<nCount;i++) {
				line = reader.readLine();
				
				// Resource lines hold six fields separated by "#@@@#": kind, image path, frame
				// count, frames per second, folder path and prefix. A single space stands for an
				// empty field.
				String[] ar = line.split("#@@@#");
				
				ResourceData rd = new ResourceData();
				
				rd.nKind = Integer.parseInt(ar[0]);
				
				if(ar[1].equals(" "))
					rd.imagePath = "";
				else
					rd.imagePath = ar[1];
				
				rd.nMovieCount = Integer.parseInt(ar[2]);
				rd.nMovieImageCountOnSec = Integer.parseInt(ar[3]);
				
				if(ar[4].equals(" "))
					rd.movieFolderPath = "";
				else
					rd.movieFolderPath = ar[4];
				
				if(ar[5].equals(" "))
					rd.movieFilePrefix = "";
				else
					rd.movieFilePrefix = ar[5];
				
				arResources.add(rd);
			}			
			
			// 메소드 개수
			line = reader.readLine();
			nCount = Integer.parseInt(line);
			
			arMethods.clear();
			
			for(int i=0;i<nCount;i++) {
				line = reader.readLine();
				
				// Method lines need at least 23 "#@@@#" fields, in the order read below.
				String[] ar = line.split("#@@@#");
				
				MethodData md = new MethodData();
				
				md.actionFrame = Integer.parseInt(ar[0]);
				md.eMethod = Integer.parseInt(ar[1]);
				md.endFrame = Integer.parseInt(ar[2]);
				md.filePath = ar[3];
				// Numbers here are parsed as integers even where they are stored as floats, so a
				// value such as 1.5 throws and aborts the load.
				md.height = Integer.parseInt(ar[4]);
				md.name = ar[5];
				md.startFrame = Integer.parseInt(ar[6]);
				md.width = Integer.parseInt(ar[7]);
				md.x = Integer.parseInt(ar[8]);
				md.y = Integer.parseInt(ar[9]);
				md.z = Integer.parseInt(ar[10]);
				md.alpha = Integer.parseInt(ar[11]);
				
				md.isFirstAnimation = (ar[12].equals("1")) ? true : false;
				md.isAnimationReplay = (ar[13].equals("1")) ? true : false;
				md.replayCount = Integer.parseInt(ar[14]);
				
				md.nextanimation = ar[15];
				md.baseanimation = ar[16];
				
				md.data1 = ar[17];
				md.data2 = ar[18];
				md.data3 = ar[19];
				md.data4 = ar[20];
				md.data5 = ar[21];
				md.data6 = ar[22];
				
				// A single space marks an empty data field; turning it into "" lets later code
				// test the length instead.
				if(md.data1.equals(" "))
					md.data1 = "";
				
				if(md.data2.equals(" "))
					md.data2 = "";
				
				if(md.data3.equals(" "))
					md.data3 = "";
				
				if(md.data4.equals(" "))
					md.data4 = "";
				
				if(md.data5.equals(" "))
					md.data5 = "";
				
				if(md.data6.equals(" "))
					md.data6 = "";
				
				// Each method line is followed by its nested play data: a count, then per group a
				// "name#@@@#launchFrame" line and a count of movements. Each movement has a
				// coordinates line followed by counted angle, size, time, depth and alpha lines,
				// in that order.
				line = reader.readLine();
				int tempCount = Integer.parseInt(line);
				
				for(int j=0;j<tempCount;j++) {
					AnimationPlayData apd = new AnimationPlayData();
					md.arAniPlayData.add(apd);
					
					line = reader.readLine();
					ar = line.split("#@@@#");
					apd.animationName = ar[0];
					apd.nLaunchFrame = Integer.parseInt(ar[1]);
					
					line = reader.readLine();
					int tempCount2 = Integer.parseInt(line);
					
					for(int k=0;k<tempCount2;k++) {
						AnimationData ad = new AnimationData();
						apd.arAnimations.add(ad);
						
						line = reader.readLine();
						ar = line.split("#@@@#");
						
						ad.startx = Float.parseFloat(ar[0]);
						ad.starty = Float.parseFloat(ar[1]);
						ad.endx = Float.parseFloat(ar[2]);
						ad.endy = Float.parseFloat(ar[3]);
						
						line = reader.readLine();
						int tempCount3 = Integer.parseInt(line);
						for(int l=0;l<tempCount3;l++) {
							AngleData angle = new AngleData();
							ad.arAngles.add(angle);
							
							line = reader.readLine();
							ar = line.split("#@@@#");
							angle.startPercent = Integer.parseInt(ar[0]);
							angle.endPercent = Integer.parseInt(ar[1]);
							angle.startXAngle = Integer.parseInt(ar[2]);
							angle.endXAngle = Integer.parseInt(ar[3]);
							
							if(ar.length > 4)
							{
								angle.startYAngle = Integer.parseInt(ar[4]);
								angle.endYAngle = Integer.parseInt(ar[5]);
								angle.startZAngle = Integer.parseInt(ar[6]);
								angle.endZAngle = Integer.parseInt(ar[7]);
							}
						}
						
						line = reader.readLine();
						int tempCount4 = Integer.parseInt(line);
						for(int l=0;l<tempCount4;l++) {
							SizeData size = new SizeData();
							ad.arSizes.add(size);
							
							line = reader.readLine();
							ar = line.split("#@@@#");
							size.startPercent = Integer.parseInt(ar[0]);
							size.endPercent = Integer.parseInt(ar[1]);
							size.zoomStartWidth = Float.parseFloat(ar[2]);
							size.zoomEndWidth = Float.parseFloat(ar[3]);
							size.zoomStartHeight = Float.parseFloat(ar[4]);
							size.zoomEndHeight = Float.parseFloat(ar[5]);
						}
						
						line = reader.readLine();
						int tempCount5 = Integer.parseInt(line);
						for(int l=0;l<tempCount5;l++) {
							TimeData time = new TimeData();
							ad.arTimes.add(time);
							
							line = reader.readLine();
							ar = line.split("#@@@#");
							time.startPercent = Integer.parseInt(ar[0]);
							time.endPercent = Integer.parseInt(ar[1]);
							time.time = Integer.parseInt(ar[2]);
						}
						
						line = reader.readLine();
						int tempCount6 = Integer.parseInt(line);
						for(int l=0;l<tempCount6;l++) {
							ZorderData zorder = new ZorderData();
							ad.arZorders.add(zorder);
							
							line = reader.readLine();
							ar = line.split("#@@@#");
							zorder.startPercent = Integer.parseInt(ar[0]);
							zorder.endPercent = Integer.parseInt(ar[1]);
							zorder.startZorder = Float.parseFloat(ar[2]);
							zorder.endZorder = Float.parseFloat(ar[3]);
						}
						
						line = reader.readLine();
						int tempCount7 = Integer.parseInt(line);
						for(int l=0;l<tempCount7;l++) {
							AlphaData alpha = new AlphaData();
							ad.arAlphas.add(alpha);
							
							line = reader.readLine();
							ar = line.split("#@@@#");
							alpha.startPercent = Integer.parseInt(ar[0]);
							alpha.endPercent = Integer.parseInt(ar[1]);
							alpha.startAlpha = Float.parseFloat(ar[2]);
							alpha.endAlpha = Float.parseFloat(ar[3]);
						}
					}					
				}
				
				arMethods.add(md);
			}
			
			// Four optional lines follow: colour "r;g;b;a", buttons with six fields, viewport
			// "width;height", and background. Once the file ends, the remaining settings keep
			// their defaults, and a line with the wrong field count is ignored.
			line = reader.readLine();
			if(line == null)
			{
				// 없어도 무방
			}
			else
			{
				String[] ar = line.split(";");
				
				if(ar != null && ar.length == 4)
				{							
					nBackgroundColorR = Integer.parseInt(ar[0]);
					nBackgroundColorG = Integer.parseInt(ar[1]);
					nBackgroundColorB = Integer.parseInt(ar[2]);
					nBackgroundColorA = Integer.parseInt(ar[3]);
				}
			}
			
			line = reader.readLine();
			if(line == null)
			{
				// 없어도 무방
			}
			else
			{
				String[] ar = line.split(";");
				
				if(ar != null && ar.length == 6)
				{
					nCloseBtnPosX = Integer.parseInt(ar[0]);
					nCloseBtnPosY = Integer.parseInt(ar[1]);
					nSoundBtnPosX = Integer.parseInt(ar[2]);
					nSoundBtnPosY = Integer.parseInt(ar[3]);
					nBtnSizeWidth = Integer.parseInt(ar[4]);
					nBtnSizeHeight = Integer.parseInt(ar[5]);
				}
			}
			
			line = reader.readLine();
			if(line == null)
			{
				// 없어도 무방
			}
			else
			{
				String[] ar = line.split(";");
				
				if(ar != null && ar.length == 2)
				{
					// Changes the static viewport size used for all later coordinate mapping.
					VIEWPORT_WIDTH = Integer.parseInt(ar[0]);
					VIEWPORT_HEIGHT = Integer.parseInt(ar[1]);
				}
			}

			line = reader.readLine();
			if(line == null)
			{				
				// 없어도 무방
			}
			else
			{
				// One field is a background image name. Sixteen give a gradient as start point and
				// colour, end point and colour, and a rectangle. Seventeen give the same gradient
				// plus an image.
				String[] ar = line.split(";");
				
				// 이미지
				if(ar != null && ar.length == 1)
				{							
					backView.szBackGroundImage = ar[0];					
				}
				// 그라데이션 설정
				else if(ar != null && ar.length == 16)
				{	
					backView.nBackGradientStartX = Integer.parseInt(ar[0]);
					backView.nBackGradientStartY = Integer.parseInt(ar[1]);
					backView.nBackGradientStartR = Integer.parseInt(ar[2]);
					backView.nBackGradientStartG = Integer.parseInt(ar[3]);
					backView.nBackGradientStartB = Integer.parseInt(ar[4]);
					backView.nBackGradientStartA = Integer.parseInt(ar[5]);
					
					backView.nBackGradientEndX = Integer.parseInt(ar[6]);
					backView.nBackGradientEndY = Integer.parseInt(ar[7]);
					backView.nBackGradientEndR = Integer.parseInt(ar[8]);
					backView.nBackGradientEndG = Integer.parseInt(ar[9]);
					backView.nBackGradientEndB = Integer.parseInt(ar[10]);
					
					backView.nBackGradientEndA = Integer.parseInt(ar[11]);
					backView.nBackGradientRectLeft = Integer.parseInt(ar[12]);
					backView.nBackGradientRectTop = Integer.parseInt(ar[13]);
					backView.nBackGradientRectRight = Integer.parseInt(ar[14]);
					backView.nBackGradientRectBottom = Integer.parseInt(ar[15]);					
				}
				// 그라데이션 설정 (이미지)
				else if(ar != null && ar.length == 17)
				{
					backView.nBackGradientStartX = Integer.parseInt(ar[0]);
					backView.nBackGradientStartY = Integer.parseInt(ar[1]);
					backView.nBackGradientStartR = Integer.parseInt(ar[2]);
					backView.nBackGradientStartG = Integer.parseInt(ar[3]);
					backView.nBackGradientStartB = Integer.parseInt(ar[4]);
					backView.nBackGradientStartA = Integer.parseInt(ar[5]);
					
					backView.nBackGradientEndX = Integer.parseInt(ar[6]);
					backView.nBackGradientEndY = Integer.parseInt(ar[7]);
					backView.nBackGradientEndR = Integer.parseInt(ar[8]);
					backView.nBackGradientEndG = Integer.parseInt(ar[9]);
					backView.nBackGradientEndB = Integer.parseInt(ar[10]);
					
					backView.nBackGradientEndA = Integer.parseInt(ar[11]);
					backView.nBackGradientRectLeft = Integer.parseInt(ar[12]);
					backView.nBackGradientRectTop = Integer.parseInt(ar[13]);
					backView.nBackGradientRectRight = Integer.parseInt(ar[14]);
					backView.nBackGradientRectBottom = Integer.parseInt(ar[15]);
					
					backView.szBackGroundImage= ar[16];		
				}
			}
			
			JbTechFunc.glView.setVisibility(View.VISIBLE); // 기본 setting
			JbTechFunc.glView.setFocusable(true); // 기본 setting
			JbTechFunc.glView.setFocusableInTouchMode(true); // 기본 setting

			// With no image and a negative gradient start x, the GL view goes on top unless in
			// popup mode; with a background set, it always goes on top.
			if(backView.szBackGroundImage.length() <= 0 && backView.nBackGradientStartX < 0)
			{
				// 설정된 백그라운드가 없다	
				JbTechFunc.glView.setZOrderOnTop(!bPopup); // 최상단에 위치시키는 것은 팝업이 아닐 경우에만 설정한다.
			}
			else
			{
				JbTechFunc.glView.setZOrderOnTop(true);
			}
			
			// Added after backView, so it is drawn above the background in the container.
			container.addView(JbTechFunc.glView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));		
						
		} catch(Exception e) {
			
			lastException = e.getMessage();
			
			return false;
		} finally {
			fIn.close();
		}

		return true;
    }
    
    /**
     * Returns the text after the last backslash, so "scene\ad.jba" gives "ad.jba". A path with no
     * backslash, including one that uses forward slashes, gives an empty string, as does an empty
     * path.
     */
    public String getFileName(String szFullPath) {
    	
    	int nSize = szFullPath.length();
    	
    	if(nSize == 0)
    		return "";
    	
    	int nPos = szFullPath.indexOf("\\");
    	
    	if(nPos < 0)
    		return "";
    	for(int i=nSize-1;i>=0;i--) {
    		String szTemp = szFullPath.substring(i, i+1);
    		
    		if(szTemp.equals("\\"))
    		{    			
    			return szFullPath.substring(i+1);
    		}
    	}
    	
    	return "";
    }
    

	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
	   // Needs at least two pointers in the event.
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return (float)Math.sqrt(x * x + y * y);
	}

    /** 
     * Calculate the mid point of the first two fingers
     */
	private void midPoint(PointF point, MotionEvent event) {
	   // Needs at least two pointers in the event; the result is written into point.
	   float x = event.getX(0) + event.getX(1);
	   float y = event.getY(0) + event.getY(1);
	   point.set(x / 2, y / 2);
	}		
	
	private MethodData getFirstAnimation() {
		// Returns the first flagged method, while setup in onPostExecute keeps the last one
		// flagged; they agree when a single method carries the flag.
		for(int i=0;i<arMethods.size();i++) {
			if(arMethods.get(i).isFirstAnimation == true) {
				return arMethods.get(i);
			}
		}
		
		return null;
	}
		
	private void playSound(Context context, Uri uri){
		MediaPlayer mp = MediaPlayer.create(context, uri);
		
		mp.start();
	}
	
	// pause 시 정지시키기
	public void doPause() 
	{
		// Does nothing once the GL view is gone. After playback has begun, the destroy is posted a
		// second later; before that it happens at once, so a pause during loading ends the ad.
		if(JbTechFunc.glView != null) 
		{
			JbTechFunc.SoundPause();
			JbTechFunc.KeyAniPause();
			
			if(callback != null)
			{
				callback.callback("AD Status", "Pause AD");
			}

			if(isStartFrame == true)
			{
				// 광고 시작 후 pause 상태가 되면 잠시 뒤 destroy 한다.
				hdLaunchDestroy = new Handler() { 
			        public void handleMessage(Message msg) {

			        	doDestroy();

			            super.handleMessage(msg);
			        }
			    };
			    hdLaunchDestroy.sendEmptyMessageDelayed(0, 1000);
			}
			else
			{
				doDestroy();
			}
		}
	}
	
	// resume 시 재생시키기
	public void doResume() {		
		// Resumes sound, key frames and the engine; it does not restart handlers or timers already
		// removed by a destroy.
		if(JbTechFunc.glView != null) {
			
			JbTechFunc.SoundResume();
			JbTechFunc.KeyAniResume();
			JbTechFunc.JbTechResume();
			
			if(callback != null)
			{
				callback.callback("AD Status", "Resume AD");
			}
		}
	}
	
	public void doDestroy() {		
		// Stops the background redraw. Then, only when loadPak got far enough to start the
		// playback loop, it stops both loops and any delayed destroy, cancels extraction and
		// repeat timers, removes all views and tears down the engine. Teardown errors are
		// swallowed, so the "Destroy AD" report still goes out. Setting glView to null is what
		// onPostExecute checks to stop setup after a destroy.
		if (hdShowBtn != null)
			hdShowBtn.removeMessages(0);

		if(hdCheckAnimationEnd != null) {
			if(hdLaunchDestroy != null)
				hdLaunchDestroy.removeMessages(0);
			
			hdCheckAnimationEnd.removeMessages(0);
			hdCountFrame.removeMessages(0);
			
			if(upt != null)
				upt.cancel(true);
			
			cancelTimer();
			
			try
			{
				container.removeAllViews();
				
				JbTechFunc.MaxCameraUseSetting(0);
				JbTechFunc.JbTechGLDestroy();
				JbTechFunc.glView = null;
			}
			catch(Exception e)
			{						
			}
			catch(Error e)
			{					
			}
			
			if(callback != null)
			{
				callback.callback("AD Status", "Destroy AD");
			}
		}		
	}
	
	private void clearPlaySoundFlag() {
		for(int i=0;i<arMethods.size();i++)
			arMethods.get(i).isPlaySound = false;
	}
	
	private int getMethodDataPosByName(String name) {
		
		// First index whose name matches exactly, or -1.
		for(int i=0;i<arMethods.size();i++)
		{
			if(arMethods.get(i).name.equals(name))
				return i;
		}
		
		return -1;
	}

	private void updateUnzipFileModifyData(Context context, String destFolder, String srcFileModifyTime) {
		
		 // Records "folder;stamp" in the slots. The first empty slot, or the slot already holding
		 // this folder, is written directly. When all four slots hold other folders, entries whose
		 // stamp is more than a month old are dropped, the oldest slot is dropped if four remain,
		 // the new pair is appended, and all four slots are rewritten with blanks last. For recent
		 // slots A, B, C, D, adding E leaves B, C, D, E.
		 ArrayList<String> ar1 = new ArrayList<String>();
		 ArrayList<String> ar2 = new ArrayList<String>();
		 
		// 일단 4개까지 따로 데이터를 저장하도록 한다.
		for(int i=0;i<MAX_UNZIP_CHECK_COUNT;i++)
		{
			String temp = getLastUnzipTime(context, i);
			
			if(temp.length() == 0)
			{
				setLastUnzipTime(context, i, destFolder, srcFileModifyTime);
				return;
			}
			
			// A stored value holds one ";", between the folder and the stamp.
			String[] ar = temp.split(";");
			ar1.add(ar[0]);
			ar2.add(ar[1]);
			
			if(ar[0].equals(destFolder)) // 이름이 같으면
			{
				setLastUnzipTime(context, i, destFolder, srcFileModifyTime);
				return;
			}
		}
		
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now); 
		cal.add(Calendar.MONTH, -1);
		
		for(int i=0;i<ar1.size();i++)
		{
			Date date = stringToDate(ar2.get(i)); // 모디파이 데이트를 얻어오고.
			
			if(date.compareTo(cal.getTime()) < 0) // 한 달 이상 차이가 나면 
			{
				ar1.remove(i);
				ar2.remove(i);
				i--;
			}			
		}
		
		if(ar1.size() >= MAX_UNZIP_CHECK_COUNT)
		{
			ar1.remove(0);
			ar2.remove(0);
		}
		
		ar1.add(destFolder);
		ar2.add(srcFileModifyTime);
		
		for(int i=0;i<MAX_UNZIP_CHECK_COUNT;i++)
		{
			if(i < ar1.size())
				setLastUnzipTime(context, i, ar1.get(i), ar2.get(i));
			else
				setLastUnzipTime(context, i, "", "");
		}
	}
	
	/**
	 * Returns the stored source stamp for destFolder, or "" when there is none. The folder is
	 * matched as an exact string, so callers pass it ending in "/", as the extract task saves it.
	 */
	private String getUnzipFileModifyDate(Context context, String destFolder) {
		
		for(int i=0;i<MAX_UNZIP_CHECK_COUNT;i++)
		{
			String temp = getLastUnzipTime(context, i);
			
			// Slots fill from the front, so the first empty one ends the search.
			if(temp.length() == 0)
				return "";
			
			String[] ar = temp.split(";");
			
			if(ar[0].equals(destFolder)) // 이름이 같으면
				return ar[1];
		}
		
		// 없는 경우
		return "";
	}

	private String dateToString(Date date)
	{
	    // Stamps are local time to the second, "yyyyMMddHHmmss", so two pack files saved within
	    // the same second compare equal.
	    DateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    return sdFormat.format(date);
	}
	
	private Date stringToDate(String szDate)
	{
	    DateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    Date tempDate = null;
	    	
	    try
	    {
	    	// Returns null after printing the stack trace when the text does not match the
	    	// pattern.
	    	tempDate = sdFormat.parse(szDate);
	    }
	    catch(ParseException e)
	    {
	    	e.printStackTrace();
	    }
	    
	    return tempDate;	    
	}
	
	private void setLastUnzipTime(Context context, int nPosition, String destFolder, String srcFileModifyTime)
	{
		SharedPreferences settings = context.getSharedPreferences("saveoptiondata", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// An empty folder or stamp clears the slot; commit writes synchronously.
		if(destFolder.length() > 0 && srcFileModifyTime.length() > 0)
		{			
			editor.putString("unzipfolder" + nPosition, destFolder + ";" + srcFileModifyTime);
		}
		else	
			editor.putString("unzipfolder" + nPosition, ""); 
		
		editor.commit();
	}
	
	private String getLastUnzipTime(Context context, int nPosition)
	{
		SharedPreferences settings = context.getSharedPreferences("saveoptiondata", 0);

		// Empty string when the slot was never written.
		return settings.getString("unzipfolder" + nPosition, ""); 
	}

	private Date getLastModifyDate(Context context, File file)
	{
		Date lastModified = null;
		
		// null when the file is missing; otherwise the file's modification time in milliseconds.
		if(file.exists()) {
			lastModified = new Date(file.lastModified()); 
		}
		
	    return lastModified;
	} 
	
	/**
	 * doInBackground runs the extraction on a worker thread, and onPostExecute then runs the
	 * parsing and all engine setup on the UI thread. With overWrite false, extraction and the
	 * stamp update are skipped.
	 */
	class UnzipPackTask extends AsyncTask<String, Integer, Integer> {

		String targetZip;
		String completeDir;
		boolean isDirCre;
		boolean overWrite;
		Context context;
		
		UnzipPackTask(Context context, String targetZip, String completeDir, boolean isDirCre, boolean overWrite)
		{
			this.context = context;
			this.targetZip = targetZip;
			this.completeDir = completeDir;
			this.isDirCre = isDirCre;
			this.overWrite = overWrite;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected void onPostExecute(final Integer result) {
						
			super.onPostExecute(result);
			
			// Runs on the UI thread after extraction. It reports "Start Load", parses data.nae,
			// and stops if the ad was destroyed or cancelled. It then installs the touch listener,
			// sets the background colour, and loads the scene file, background image, frame
			// sequence and sounds. Next it configures camera and lights, picks and sets up the
			// first animation, loads resource textures and creates planes. Last, it applies the
			// first animation's texture and sound, resumes key frames and schedules the background
			// redraw.
			try {			
				if((callback != null))
			    {
					callback.callback("AD Status", "Start Load");
			    }
				
				// completeDir는 반드시 "/" 로 끝나야 한다.
				if(false == loadPackData(context, completeDir + "data.nae"))				
				{					
					if(callback != null)
					{
						callback.callback("AD Status", "Pack Data load fail. Msg : " + lastException);
					}
					
					return;
				}
			
				// Check glview is null -> If doDestroy() executed, glview became null
				if(JbTechFunc.glView == null || isCancelled())
					return;				
				
				// Listener state lives in this anonymous object and is reset on each touch-down.
				// Down hit-tests the area entries active in the current frame and animation. Move
				// rotates a selected object, or moves the selection to a zoom area when a pinch
				// starts. Up or cancel performs a click on the area that was hit.
				JbTechFunc.glView.setOnTouchListener(new OnTouchListener() {
					
					boolean isAreaSet = false;
					boolean isObjectMove = false;
					boolean isObjectZoom = false;
					private float fTempTouchDownPosX = -1;
	    			private float fTempTouchDownPosY = -1;
	    			MethodData clickMd = null;
	    			MethodData moveMd = null;
	    			
	    			private float fTouchDownX = -1;
	    			private float fTouchDownY = -1;
	    			
	    			private boolean bMoveMargin = false;
	    			// Pixels the finger may drift from the down point before the gesture counts as
	    			// a drag.
	    			private int nMoveMargin = 15;
	    			
					@SuppressWarnings("deprecation")
					public boolean onTouch(View v, MotionEvent event) {
			    										
						// Every event goes to the scale detector first, so pinches are tracked
						// whatever branch runs below.
						mScaleDetector.onTouchEvent(event);
						
						final int action = event.getAction();
						
						switch (action) 
				        {
				            case MotionEvent.ACTION_DOWN: {					            	 
					            	
				            	isAreaSet = false;
				            	isObjectMove = false;
				            	isObjectZoom = false;
				            	
				            	boolean bRet = false;
				            	
				            	bMoveMargin = false;
										
				            	bStartToZoom = false;
				            	zoomMd = null;
				            	
				                final float x = event.getX();
				                final float y = event.getY();
					                
				                mLastTouchX = x;
				                mLastTouchY = y;
				                mActivePointerId = event.getPointerId(0);
				                
				                fTempTouchDownPosX = fTouchDownX = event.getX();
					        	fTempTouchDownPosY = fTouchDownY = event.getY();
					        	
					        	// Returning true makes this listener receive the rest of the
					        	// gesture, so a touch on no active area returns false and its
					        	// later moves and release are not delivered here.
					        	if(nCurrentPlayPos >= 0) { // 애니메이션이 있을 때에만 해당 로직 수행
					        		int nCurrentFrame = JbTechFunc.KeyAniCurrentFrame();
					        		
					        		MethodData curmd = arMethods.get(nCurrentPlayPos);
					        	
					        		for(int i=0;i<arMethods.size();i++) {
					        			if(arMethods.get(i).eMethod == METHOD_AREA_SET) { // 영역을 찾는 경우
						        			MethodData md = arMethods.get(i);
						        			
						        			// An area counts only while the current frame lies
						        			// within its startFrame..endFrame and its base
						        			// animation is empty, a single space, or the current
						        			// animation's name.
						        			if(nCurrentFrame >= md.startFrame && nCurrentFrame <= md.endFrame && (md.baseanimation.length() == 0 || md.baseanimation.equals(" ") == true || md.baseanimation.equals(curmd.name) == true)) { // 현재 재생중인 애니메이션에서 지정한 area set 타입만 가져온다
							        				
						        				// Pack coordinates scale to view pixels: x 36 and
						        				// width 72 on a 1080-pixel-wide view with the 360
						        				// viewport span pixels 108 to 324.
						        				float startx = (md.x / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        				float endx = ((md.x + md.width) / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        					
						        				float starty = (md.y / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();
						        				float endy = ((md.y + md.height) / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();

						        				if(startx <= fTouchDownX && endx >= fTouchDownX && starty <= fTouchDownY && endy >= fTouchDownY) { // 클릭한 지점에 영역이 있으면
						        					isAreaSet = true;
						        					
						        					clickMd = md;
														
						        					// true is returned only if the hit area has
						        					// something to do: a known next animation, a known
						        					// sound, an action text or a two-part texture swap.
						        					if(md.nextanimation.length() > 0){ // 다음 재생할 애니메이션을 명시한 경우													        		
						        						int nPos = getMethodDataPosByName(md.nextanimation);
							        					
							        					if(nPos >= 0)
							        						bRet = true;
						        					}
						        					
						        					if(md.data1.length() > 1) { // data1에 사운드 파일명을 가지고 있다면
						        						int nTempPos = -1;
						        						
						        						for(int j=0;j<soundFileNames.length;j++) {
						        							if(soundFileNames[j].equals(md.data1)) {
						        								nTempPos = j;
						        								break;
						        							}
						        						}
						        						
						        						if(nTempPos >= 0) {
					        								bRet = true;								        							
						        						}
						        					}
						        					
						        					if(md.data3.length() > 0) {
						        						bRet = true;
						        					}
						        					
						        					if(md.data4.length() > 0) {
						        						String[] ar = md.data4.split(";");
						        						
						        						if(ar != null && ar.length == 2)
						        						{
						        							bRet = true;
						        						}
						        					}
							        			}
						        			}
					        			}
					        			else if(arMethods.get(i).eMethod == METHOD_OBJECT_MOVE_AREA_SET) { // 영역을 찾는 경우
					        				
					        				MethodData md = arMethods.get(i);
					        				
					        				if(nCurrentFrame >= md.startFrame && nCurrentFrame <= md.endFrame && (md.baseanimation.length() == 0 || md.baseanimation.equals(" ") == true || md.baseanimation.equals(curmd.name) == true)) { // 현재 재생중인 애니메이션에서 지정한 area set 타입만 가져온다
									        			
						        				float startx = (md.x / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        				float endx = ((md.x + md.width) / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        					
						        				float starty = (md.y / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();
						        				float endy = ((md.y + md.height) / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();

						        				if(startx <= fTouchDownX && endx >= fTouchDownX && starty <= fTouchDownY && endy >= fTouchDownY) { // 클릭한 지점에 영역이 있으면
						        					
						        					isObjectMove = true;
						        					
						        					moveMd = md;
						        					
						        					// 한 객체가 여러 플레인으로 구성될 수 있기 때문에 선택되었던 플레인들을 미선택 처리한다.
							        				for(int j=0;j<arMethods.size();j++) {
							        					if(arMethods.get(j).eMethod == METHOD_OBJECT_MOVE_AREA_SET) {
							        						String szTemp = arMethods.get(j).data1;
							        						
							        						szTemp = szTemp.replace(" ", "");
							        						String[] ar = szTemp.split(",");

							        						for(int k=0;k<ar.length;k++) {
						        								JbTechFunc.ControlObjSelect(ar[k], 0);
						        							}
							        					}
						        					}
							        				
					        						// Then the hit area's own planes are selected and
					        						// given the current rotation and scale.
					        						String szTemp = md.data1.replace(" ", "");								        		
				        							String[] ar = szTemp.split(",");
						        					
				        							// 선택한 플레인 처리
				        							for(int k=0;k<ar.length;k++) {
				        								JbTechFunc.ControlObjSelect(ar[k], 1);
				        								
				        								JbTechFunc.ControlPosRotateSize(0, 0, 0, fRotateVertical, fRotateHorizontal, 0, mScaleFactor);
				        							}
				        							
				        							bRet = true;
						        				}
						        			}
					        			}
					        			else if(arMethods.get(i).eMethod == METHOD_OBJECT_ZOOM_AREA_SET) { // 영역을 찾는 경우
					        				
			        						MethodData md = arMethods.get(i);
			        							
			        						if(nCurrentFrame >= md.startFrame && nCurrentFrame <= md.endFrame && (md.baseanimation.length() == 0 || md.baseanimation.equals(" ") == true || md.baseanimation.equals(curmd.name) == true)) { // 현재 재생중인 애니메이션에서 지정한 area set 타입만 가져온다								        		
								        					
						        				float startx = (md.x / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        				float endx = ((md.x + md.width) / VIEWPORT_WIDTH) * JbTechFunc.glView.getWidth();
						        					
						        				float starty = (md.y / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();
						        				float endy = ((md.y + md.height) / VIEWPORT_HEIGHT) * JbTechFunc.glView.getHeight();

						        				if(startx <= fTouchDownX && endx >= fTouchDownX && starty <= fTouchDownY && endy >= fTouchDownY) { // 클릭한 지점에 영역이 있으면
						        					
						        					isObjectZoom = true;

						        					zoomMd = md;									        					
						        					
						        					bRet = true;
						        				}
							        		}
					        			}
					        		}
					        	}
					        	
					        	// 현재 애니메이션을 기준으로 처리할 영역이 있으면 true 를 리턴한다.
					        	return bRet;
			                }
			            case MotionEvent.ACTION_MOVE: {
			                
		                	// Moves are processed only while a pointer is tracked and its id is
		                	// below the pointer count; findPointerIndex then gives its index, and
		                	// a negative index skips the move.
		                	if(mActivePointerId != INVALID_POINTER_ID && event.getPointerCount() > mActivePointerId)
		                	{
				                // 움직일 포인터의 index 획득
				                final int pointerIndex = event.findPointerIndex(mActivePointerId);
				                
				                // 포인터 index가 유효하지 않으면 무시한다. 
				                if (pointerIndex >= 0) {
				                	
				                	// 포인터의 위치 저장
					                final float x = event.getX(pointerIndex);
					                final float y = event.getY(pointerIndex);
				                	
		    						// Until the finger leaves a 15-pixel box around the down
		    						// point, the reference point follows the finger, so no
		    						// rotation builds up; once it leaves, bMoveMargin stays set
		    						// for the rest of the gesture.
		    						if(bMoveMargin == false)
		    						{
		    							if(fTempTouchDownPosX - nMoveMargin > x || fTempTouchDownPosX + nMoveMargin < x)
		    								bMoveMargin = true;
		    							else if(fTempTouchDownPosY - nMoveMargin > y || fTempTouchDownPosY + nMoveMargin < y)
		    								bMoveMargin = true;
		    							else
		    							{
		    								fTouchDownX = x;
		    								fTouchDownY = y;
		    							}
		    						}			                		    		
					                
					                // Drag rotation adds half the finger travel since the last
					                // move: moving 40 pixels right raises fRotateHorizontal by 20.
					                if (mScaleDetector.isInProgress() == false && isObjectMove == true && bMoveMargin == true) {

										fRotateHorizontal -= (fTouchDownX - event.getX()) / 2;
										fRotateVertical -= (fTouchDownY - event.getY()) / 2;
										
										// data2 works as axis flags: a "0" in its first character
										// locks vertical rotation and a "0" in its third locks
										// horizontal, so "1,0" allows only vertical. data2 needs
										// at least three characters.
										if(moveMd.data2.substring(0, 1).equals("0"))
											fRotateVertical = 0;
										
										if(moveMd.data2.substring(2, 3).equals("0"))
											fRotateHorizontal = 0;
										
										JbTechFunc.ControlPosRotateSize(0, 0, 0, fRotateVertical, fRotateHorizontal, 0, mScaleFactor);
										
										fTouchDownX = event.getX();
										fTouchDownY = event.getY();
				                	}
					                
					                // When a pinch starts on a zoom area, dragging and clicking
					                // are cancelled, and selection moves from every move-area
					                // plane to the zoom area's planes, once per gesture.
					                if(mScaleDetector.isInProgress() == true && isObjectZoom == true && bStartToZoom == false)
					                {				                	
					                	isObjectMove = false;
					                	isAreaSet = false;
					                	
					                	bStartToZoom = true;
					                	
				        				// 한 객체가 여러 플레인으로 구성될 수 있기 때문에 선택되었던 플레인들을 미선택 처리한다.
				        				for(int j=0;j<arMethods.size();j++) {
				        					if(arMethods.get(j).eMethod == METHOD_OBJECT_MOVE_AREA_SET) {
				        						
				        						String szTemp = arMethods.get(j).data1;
				        					    			        						
				        						szTemp = szTemp.replace(" ", "");
				        						String[] ar = szTemp.split(",");
				        									        							
				        						for(int k=0;k<ar.length;k++) {
			        								JbTechFunc.ControlObjSelect(ar[k], 0);
			        							}
				        					}
			        					}

				        				String szTemp = zoomMd.data1.replace(" ", "");								        		
			        					String[] ar = szTemp.split(",");
					        			
			        					// 선택한 플레인 처리
			        					for(int k=0;k<ar.length;k++) {				        					
			        						JbTechFunc.ControlObjSelect(ar[k], 1);
				        				}
					                }
					                
					                mLastTouchX = x;
					                mLastTouchY = y;
				                }
		                	}
			                
			                return true;
			            }
			            case MotionEvent.ACTION_UP: 
			            case MotionEvent.ACTION_CANCEL: {			            	
			            	final float x = event.getX();
			                final float y = event.getY();
			                				        	
					        // A click needs the area to have been hit on down, no drift past the
					        // margin, and a release within 30 pixels of the down point. A cancel
					        // is handled the same way as a release.
					        if (!bMoveMargin && isAreaSet == true && fTempTouchDownPosX - 30 < x && fTempTouchDownPosX + 30 > x && fTempTouchDownPosY - 30 < y && fTempTouchDownPosY + 30 > y) {
			        		
				        		// Switching on click resets rotation and scale, sets the target's
				        		// frame range with looping off, cancels all repeat timers, and
				        		// applies the target's texture and sound from data1; a blank
				        		// texture id skips the texture calls.
				        		if(clickMd.nextanimation.length() > 0) { // 다음 재생할 애니메이션을 명시한 경우									        										        		

				        			int nPos = getMethodDataPosByName(clickMd.nextanimation);
				        			 
				        			if(nPos >= 0) {
				        				fRotateVertical = 0;
										fRotateHorizontal = 0;
										mScaleFactor = 1;
					        			
					        			JbTechFunc.ControlPosRotateSize(0, 0, 0, fRotateVertical, fRotateHorizontal, 0, mScaleFactor);
					        			
				        				MethodData nextAni = arMethods.get(nPos);
				        					        								        					
					        			JbTechFunc.KeyAniPause();					        			
					        			JbTechFunc.KeyAniPlayLoop(0);				        			
					        											
					        			JbTechFunc.KeyFrameLengthInp(nextAni.endFrame);
					        			JbTechFunc.KeyFrameStartPosition(nextAni.startFrame);		
					        			
					        			JbTechFunc.KeyAniResume();	
					                	
						        		nCurrentPlayPos = nPos;
						        		
						        		cancelTimer(); // 진행 중인 반복 타이머를 모두 취소한다.
						        		
						        		// 애니메이션 링크
						        		if(nextAni.data1.length() > 3) {
				        					String[] ar = nextAni.data1.split(",");
				        				
				                            if (!(ar[1].equals(" ") || ar[1].equals(""))) {
				                				JbTechFunc.TextureAniPlay(Integer.parseInt(ar[1]), 1);
								        		
				                				JbTechFunc.TextureAniLink(Integer.parseInt(ar[1]), ar[0]);
				                				
								        		JbTechFunc.TextureAniRePlay(Integer.parseInt(ar[1]));
				                            }

								        	if(ar.length > 2 && ar[2].length() > 1) { // 사운드 파일명을 가지고 있는데 
								        		nextAni.isPlaySound = true;
								        		
								        		// 테이블에서 사운드 파일 명으로 해당 함수 번호를 찾고
								        		int nTempPos = -1;
								        		
								        		for(int j=0;j<soundFileNames.length;j++) {
								        			if(soundFileNames[j].equals(ar[2])) {
								        				nTempPos = j;
								        				break;
								        			}
								        		}
								        		
								        		// 테이블에서 사운드가 정상적으로 검색이 되었으면
								        		if(nTempPos >= 0) {
								        			JbTechFunc.SoundPlay(nTempPos);
								        									        					
									        		JbTechFunc.SoundVolume(fVolume);
								        		}
								        	}
								        	
								        	// 반복 플레이 부분
					    					if(ar.length > 3 && !(ar[1].equals(" ") || ar[1].equals(""))) {
					        					if(ar[3].equals("1"))
					        					{				        						
					        						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 1);	
					        					}
					        					else
					        					{
					        						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 0);
					        					}
					        				}					        						        							        												        		 
						        		}			        					
				        			}
				        		}

								// After any switch, the area's own sound, action report and
								// texture swap follow.
								if(clickMd.data1.length() > 1) { // data1에 사운드 파일명을 가지고 있다면
									
					        		int nTempPos = -1;
					        		
					        		// 테이블에서 사운드 파일 명으로 해당 함수 번호를 찾고				        		
					        		for(int j=0;j<soundFileNames.length;j++) {
					        			if(soundFileNames[j].equals(clickMd.data1)) {
					        				nTempPos = j;
					        				break;
					        			}
					        		}
					        		
					        		// 테이블에서 사운드가 정상적으로 검색이 되었으면
					        		if(nTempPos >= 0) {
					        			JbTechFunc.SoundPlay(nTempPos);
					        		}
					        	}
								
								// The action report joins data3 and data2 with a colon, such as
								// "open:1".
								if(clickMd.data3.length() > 0) {
									if(callback != null)
										callback.callback("AD Action", clickMd.data3 + ":" + clickMd.data2);
			        			}
								
					        	// A data4 of "matA,matB;newTex" replaces the first scene material
					        	// whose name appears in the left list with newTex, then reloads
					        	// the scene textures from the jba folder.
					        	if(clickMd.data4.length() > 0) { // 텍스쳐 변경 정보를 가지고 있다면
					        		
					        		String[] ar = clickMd.data4.split(";");
					        		
					        		// 텍스쳐 변경
									if(ar != null && ar.length == 2) {		        						
			        							        						
			        					String[] ar2 = ar[0].split(",");
			
			        					if(ar2 != null && ar2.length > 0)
			        					{
			        						// 압축된 객체중에서 변경시킬 객체의 맵을 찾는다.
			        						
			        						String jbaFileName = getFileName(szMaxFilePath);
			        						
			        					    // Material names come from the same scene file that
			        					    // setup loaded.
			        					    String szTempFilePath = completeDir + "jba/" + jbaFileName;
				        					
				        					String[] matname = JbTechFunc.GetObjectTextureName(szTempFilePath);
			        						
			        						boolean bFound = false;
			        						
			        						for(int k=0;k<matname.length;k++) {
			        							for(int l=0;l<ar2.length;l++) {
			        								if(ar2[l].equals(matname[k]))
			        								{		        									
			        									bFound = true;
			        									
			        									matname[k] = ar[1];
			        									
			        									break;
			        								}
			        							}
			        							
			        							if(bFound == true)
			        								break;
			        						}
			        							        							
			        						String szTempFolderPath = completeDir + "jba/";
			        												
			        						JbTechFunc.MaxTextureLoad(szTempFolderPath, matname);
			        					}
									}
					        	}
					        }
					        
					        mActivePointerId = INVALID_POINTER_ID;

				            return true;
				        }
				        case MotionEvent.ACTION_POINTER_UP: {
				        	// The pointer index comes from the action's index bits; when the
				        	// tracked pointer lifts, tracking moves to the other of the first two
				        	// pointers.
				        	final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				        	final int pointerId = event.getPointerId(pointerIndex);
				        	
				        	if(pointerId == mActivePointerId)
				        	{
				        		// 활성 포인터가 떨어지면 다른 포인터로 교체한다.
				        		final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				        		mLastTouchX = event.getX(newPointerIndex);
				        		mLastTouchY = event.getY(newPointerIndex);
				        		mActivePointerId = event.getPointerId(newPointerIndex);
				        		
				        		break;
				        	}
				        	
				        	mActivePointerId = INVALID_POINTER_ID;
				        		
				            break;
				        }
				    }
				    
		            // Returned for pointer-up and any other action, so those events are not
		            // consumed.
		            return false;
				}
		    });
					   
			JbTechFunc.AdBackGround(nBackgroundColorR, nBackgroundColorG, nBackgroundColorB, nBackgroundColorA);
			
			// The scene file is loaded from "jba/" by its backslash-stripped name. If that file is
			// missing, setup returns here and nothing after it runs: no background image, sounds,
			// camera, lights, first animation, resources or planes.
			if(szMaxFilePath.length() > 0) 
			{
				String jbaFileName = getFileName(szMaxFilePath);

				if(completeDir.substring(completeDir.length() - 1).equals("/"))
				{
					String szTempFilePath = completeDir + "jba/" + jbaFileName;
					
					File f = new File(szTempFilePath);
					
					if(!f.exists())
						return;
					
					JbTechFunc.MaxDataLoad(szTempFilePath);
					
					JbTechFunc.MaxTextureAutoLoad(completeDir + "jba/");
				}
				else
				{
					String szTempFilePath = completeDir + "/jba/" + jbaFileName;
					
					File f = new File(szTempFilePath);
					
					if(!f.exists())
						return;
					
					JbTechFunc.MaxDataLoad(szTempFilePath);				
					
					JbTechFunc.MaxTextureAutoLoad(completeDir + "/jba/");
				}
			}
	        
			// The background image is looked up directly in the extract folder and scaled to the
			// viewport size; a memory or other failure only leaves the background image unset.
			if(backView.szBackGroundImage.length() > 0)
			{
				if(completeDir.substring(completeDir.length() - 1).equals("/"))
				{
			        try {
			        	backView.bmpBackground = backView.loadBitmapByFilePath(context, completeDir + getFileName(backView.szBackGroundImage), (int)VIEWPORT_WIDTH, (int)VIEWPORT_HEIGHT);
					} 
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Detects the frame sequence's extension from frame 1, trying ".jpg", ".JPG", ".png"
			// and ".PNG" in turn and keeping ".jpg" if none exists; the final load argument is 1
			// for PNG frames. Texture slot 0 holds this sequence, and resources use slots from 1.
			if(szMovMappingObjectName.length() > 0) { // MOV 를 zip으로 묶은 형식인 경우

				String[] texname = new String[nMovAllCount];
				String ext = ".jpg";

				if(nMovAllCount > 0)
				{
					String tempPath = mExtractFolderPath + "mov/" + szMovFilePrefix + "1" + ".jpg";

					if(new File(tempPath).exists())
						ext = ".jpg";
					else
					{
						tempPath = mExtractFolderPath + "mov/" + szMovFilePrefix + "1" + ".JPG";

						if(new File(tempPath).exists())
						{
							ext = ".JPG";
						}
						else
						{
							tempPath = mExtractFolderPath + "mov/" + szMovFilePrefix + "1" + ".png";

							if(new File(tempPath).exists())
							{
								ext = ".png";
							}
							else
							{
								tempPath = mExtractFolderPath + "mov/" + szMovFilePrefix + "1" + ".PNG";

								if(new File(tempPath).exists())
									ext = ".PNG";
							}
						}
					}
				}

				// Names run from prefix1 to prefixN with the detected extension; only their count
				// is passed on.
				for(int a=0;a<nMovAllCount;a++)
				{
					texname[a] = szMovFilePrefix + (a+1) + ext;
				}

				if(ext.equalsIgnoreCase(".png"))
					JbTechFunc.AniStreamingTextureLoadExt(0, mExtractFolderPath + "mov/", szMovFilePrefix, texname.length, nMovFileCountInSec, 1);
				else
					JbTechFunc.AniStreamingTextureLoadExt(0, mExtractFolderPath + "mov/", szMovFilePrefix, texname.length, nMovFileCountInSec, 0);

				JbTechFunc.TextureAniPlay(0, 1);
				JbTechFunc.TextureAniLink(0, szMovMappingObjectName);					
			}		

			// Sounds load only when a sound path is given; setVolume(10) sets the volume to 1.0.
			if(soundPath != null && soundPath.length() > 0) { 
				JbTechFunc.SoundInit();
				JbTechFunc.SoundFileLoad(mExtractFolderPath + "sound/" + getFileName(soundPath), soundFileNames);			
				
				isSoundOn = true;
					
				setVolume(10);
			}
			
			// Auto camera passes twice the viewport as the screen size, 720×1280 for the default
			// 360×640, then enables the scene camera.
			if(isAutoCameraPosition == true)
			{
				JbTechFunc.MaxCameraUseSetting(0);				
				JbTechFunc.MaxSettingScreenSize((int)(VIEWPORT_WIDTH * 2), (int)(VIEWPORT_HEIGHT * 2));

				JbTechFunc.MaxCameraUseSetting(1);
			}
			else
			{
				JbTechFunc.MaxCameraUseSetting(0);
				JbTechFunc.CameraAttrib(CameraFov, CameraNear, CameraFar);
				JbTechFunc.CameraPosInit(CameraInitX, CameraInitY, CameraInitZ, CameraTargetInitX, CameraTargetInitY, CameraTargetInitZ);
			}
			
			// Light values are sent whether or not the camera comes from the scene file.
			JbTechFunc.LightPosition(fLightPositionX, fLightPositionY, fLightPositionZ);
			JbTechFunc.LightRange(fLightRangeNear, fLightRangeFar);
			JbTechFunc.LightAttrib(fLightAttribShiny, fLightAttribAmbient);
			JbTechFunc.LightColor(fLightColorR, fLightColorG,fLightColorB);		
			
			// 가장 먼저 재생할 애니메이션 찾기
			for(int i=0;i<arMethods.size();i++) { 
				// With no break, the last flagged method becomes the first animation.
				if(arMethods.get(i).isFirstAnimation == true) {				
					firstmd = arMethods.get(i);	
					
					nCurrentPlayPos = i;
				}
			}

			// Key frames stay paused while everything is set up and resume at the end of setup.
			JbTechFunc.KeyAniPause();
			
			if(firstmd != null) 
			{
				JbTechFunc.KeyFrameLengthInp(firstmd.endFrame);
				JbTechFunc.KeyFrameStartPosition(firstmd.startFrame);
				
				// 첫번째 액션 애니메이션의 반복 정보
				if(firstmd.isAnimationReplay == true)
				{
					JbTechFunc.KeyAniPlayLoop(1);
					
					if(firstmd.nextanimation.length() > 0 && firstmd.replayCount > 0)
					{
						// Same repeat timing as the playback loop, with 30 frames per second
						// assumed.
						int time = (firstmd.endFrame - firstmd.startFrame) * firstmd.replayCount * 1000 / 30;
						
						firstmd.timer = new Timer();
						firstmd.timer.schedule(
							new TimerTask() {
								@Override
								public void run() { // 반복 재생 시간이 지나면 다음 애니메이션으로 전환
									MethodData md = arMethods.get(nCurrentPlayPos);
									
									for(int i=0;i<arMethods.size();i++)
									{
										if(arMethods.get(i).name.equals(md.nextanimation))
										{
											JbTechFunc.KeyAniPause();
											JbTechFunc.KeyAniResume();
											JbTechFunc.KeyFrameLengthInp(arMethods.get(i).endFrame);
											JbTechFunc.KeyFrameStartPosition(arMethods.get(i).startFrame);
											
											if(arMethods.get(i).isAnimationReplay == true)
											{
												JbTechFunc.KeyAniPlayLoop(1);
											}
											else
											{
												JbTechFunc.KeyAniPlayLoop(0);
											}
											
											nCurrentPlayPos = i;
											
											firstmd.timer = null;
										}
									}
								}
							},
							time
						);
					}
				}
				else
				{
					JbTechFunc.KeyAniPlayLoop(0);
				}
			}	
			else
			{
				// With no first animation, the render wait is lifted at once, since the loop never
				// reaches its first-frame step.
				JbTechFunc.RenderWaitSelect(0);
			}
			
			// Kind 0 is one image and kind 1 a folder of numbered frames; resource i uses texture
			// slot i+1 and starts stopped.
			for(int i=0;i<arResources.size();i++)
			{
				ResourceData rd = arResources.get(i);
				
				if(rd.nKind == 0)
				{
					// 이미지일 경우
					String[] texname = new String[1];							
					texname[0] = getFileName(rd.imagePath);
					
					// 리소스 텍스쳐 번호는 1부터 사용한다.
					if(texname[0].indexOf(".png") > 0 || texname[0].indexOf(".PNG") > 0)				
					{
						// The last four characters are cut off as the extension, so "logo.png"
						// loads prefix "logo" as one frame at 10 per second with the PNG flag. The
						// PNG test requires ".png" to appear after the first character.
						JbTechFunc.AniStreamingTextureLoadExt(i+1, mExtractFolderPath + "resource/", texname[0].substring(0, texname[0].length() - 4), 1, 10, 1);
					}
					else
					{
						JbTechFunc.AniStreamingTextureLoadExt(i+1, mExtractFolderPath + "resource/", texname[0].substring(0, texname[0].length() - 4), 1, 10, 0);
					}

					JbTechFunc.TextureAniPlay(i+1, 0); 				
				}
				else if(rd.nKind == 1)
				{
					// 스크린샷 폴더일 경우
					String folderName = getFileName(rd.movieFolderPath);
					String[] texname = new String[rd.nMovieCount];							
					String ext = ".jpg";

					if(rd.nMovieCount > 0)
					{
						String tempPath = mExtractFolderPath + "resource/" + folderName + "/" + rd.movieFilePrefix + "1" + ".jpg";

						if(new File(tempPath).exists())
							ext = ".jpg";
						else
						{
							tempPath = mExtractFolderPath + "resource/" + folderName + "/" + rd.movieFilePrefix + "1" + ".JPG";

							if(new File(tempPath).exists())
							{
								ext = ".JPG";
							}
							else
							{
								tempPath = mExtractFolderPath + "resource/" + folderName + "/" + rd.movieFilePrefix + "1" + ".png";

								if(new File(tempPath).exists())
								{
									ext = ".png";
								}
								else
								{
									tempPath = mExtractFolderPath + "resource/" + folderName + "/" + rd.movieFilePrefix + "1" + ".PNG";

									if(new File(tempPath).exists())
										ext = ".PNG";
								}
							}
						}
					}

					for(int k=0;k<rd.nMovieCount;k++)
					{
						texname[k] = rd.movieFilePrefix + (k+1) + ext;
					}				
					
					if(ext.equalsIgnoreCase(".png"))
					{
						JbTechFunc.AniStreamingTextureLoadExt(i+1, mExtractFolderPath + "resource/" + folderName + "/", rd.movieFilePrefix, texname.length, rd.nMovieImageCountOnSec, 1);
					}
					else
					{
						JbTechFunc.AniStreamingTextureLoadExt(i+1, mExtractFolderPath + "resource/" + folderName + "/", rd.movieFilePrefix, texname.length, rd.nMovieImageCountOnSec, 0);
					}
					
					JbTechFunc.TextureAniPlay(i+1, 0);
				}
			}

			// 플레인 객체 생성			
			for(int i=arMethods.size()-1;i>=0;i--) { // 메소드 리스트를 뒤에서 부터 등록한다.
				
				// 오브젝트일 경우
				if(arMethods.get(i).eMethod == METHOD_PLANE) 
				{
					// Planes are created in reverse list order, and only those starting at frame
					// 0; each is drawn once at its method position.
					if(arMethods.get(i).startFrame == 0)
					{
						JbTechFunc.UserPolygonCreate(i, 0);

						// 최초 오브젝트 그리기
						drawObject(i, arMethods.get(i).x, arMethods.get(i).y, arMethods.get(i).z, 1, 1, 0, 0, 0);
					}
				}
			}			

			// 첫번째 Action 애니메이션 처리
			if(firstmd != null && firstmd.data1.length() > 2)
			{
				// data1 is "object,texture id,sound,loop"; the texture is linked only when both
				// the object and id fields are non-blank.
				String[] ar = firstmd.data1.split(",");
				
				if(ar[1].length() > 0 && !ar[1].equals(" ")
				&& ar[0].length() > 0 && !ar[0].equals(" "))
				{
					// 애니메이션 플레이
					JbTechFunc.TextureAniPlay(Integer.parseInt(ar[1]), 1);
					
					// 리소스 디스플레이
					JbTechFunc.TextureAniLink(Integer.parseInt(ar[1]), ar[0]);
				}
				
				// 사운드
		    	if(ar.length > 2 && ar[2].length() > 1) { // 사운드 파일명을 가지고 있는데 
		    		firstmd.isPlaySound = true;
		    		
		    		// 테이블에서 사운드 파일 명으로 해당 함수 번호를 찾고
		    		int nTempPos = -1;
		    		
		    		for(int i=0;i<soundFileNames.length;i++) {
		    			if(soundFileNames[i].equals(ar[2])) {
		    				nTempPos = i;
		    				break;
		    			}
		    		}
		    		
		    		// 테이블에서 사운드가 정상적으로 검색이 되었으면
		    		if(nTempPos >= 0) {
		    			// 첫 프레임이 지난 뒤 플레이 하도록 예약한다.
		    			nFirstSoundPos = nTempPos;
		    			bNeedToPlayFirstSound = true;
		        		
		        		JbTechFunc.SoundVolume(fVolume);
		    		}
		    	}
		    	
		    	// 액션 반복 플레이
				if(ar.length > 3 && !ar[1].equals(" ")) {
					if(ar[3].equals("1"))
					{
						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 1);
					}
					else
					{
						JbTechFunc.TextureAniLoop(Integer.parseInt(ar[1]), 0);
					}
				}
			}
			
			// Starts key-frame playback once all settings are in place.
			JbTechFunc.KeyAniResume();
			
			hdShowBtn = new Handler() {
				public void handleMessage(Message msg) {
					
					backView.invalidate();
					
					super.handleMessage(msg);
				}
			};
			
			hdShowBtn.sendEmptyMessageDelayed(0, 100);
			
			} catch (IOException e) {
				e.printStackTrace();
				
				// data.nae could not be opened, as when the extract failed.
				if(callback != null)
					callback.callback("AD Status", "Pack Data load fail. Msg : " + e.getMessage());
			}
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Extraction and the stamp update happen only when loadPak chose to overwrite. The
				// stamp is saved only after a successful unzip, so a failed one is retried next
				// time. Results are reported on this worker thread.
				if(overWrite)
				{
					try {
						unzipFileAtPath(targetZip, completeDir, isDirCre);
						
						Date modifyDay = getLastModifyDate(context, new File(targetZip));
						
						updateUnzipFileModifyData(context, completeDir, dateToString(modifyDay));
						
						if(callback != null)
						{
							callback.callback("Unzip Status", "Success");
						}
					} catch (Exception e) {
						if(callback != null)
						{
							callback.callback("Unzip Status", "Fail. Msg : " + e.getMessage());
						}
					}
				}
				else if(callback != null)
				{
					callback.callback("Unzip Status", "Skip");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector) {
			// Zoom applies only while a zoom area was hit. The factor is clamped to data2..data3,
			// so with "0.5" and "3" a running factor of 4 is held at 3; both fields must parse as
			// floats.
			if(zoomMd != null) {
		        mScaleFactor *= detector.getScaleFactor();
		        
		        // Don't let the object get too small or too large.
		        mScaleFactor = Math.max(Float.parseFloat(zoomMd.data2), Math.min(mScaleFactor, Float.parseFloat(zoomMd.data3)));
		        
		        JbTechFunc.ControlPosRotateSize(0, 0, 0, fRotateVertical, fRotateHorizontal, 0, mScaleFactor);
			}
			return true;
	    }
	}
	
	// 진행 중인 반복 재생 타이머를 모두 취소한다.
	private void cancelTimer()
	{
		for(int i=0;i<arMethods.size();i++) {
			if(arMethods.get(i).timer != null) {
				arMethods.get(i).timer.cancel();
				arMethods.get(i).timer = null;
			}
		}
	}
	
	// 지정한 시간에 따른 움직임 계산
	private ObjectDrawData getObjectDrawDataByFrame(MethodData md, int nCurrentFrame) {
		// A tick counts as 50 ms, while each play-data group starts at nLaunchFrame × 33.3333 ms,
		// and its time spans run back to back across all its movements. Tick 10 is 500 ms, and a
		// group launched at frame 6 starts at 200 ms. A 2000 ms span from 0 to 100 percent then
		// gives (500 − 200) / 2000 × 100 = 15 percent, so a move from x 0 to 100 lands at 15.
		float fCurTime = (float)nCurrentFrame * 50;
		
		boolean bExist = false;
		
		ObjectDrawData odd = new ObjectDrawData();
		
		int nTempI = 0;
		
		for(int i=0;i<md.arAniPlayData.size();i++) {
			
			float fTempTime = (md.arAniPlayData.get(i).nLaunchFrame *(float)33.3333);
			
			AnimationData aniData = null;
			ZorderData zorder = null;
			SizeData size = null;
			AngleData angle = null;
			for(int j=0;j<md.arAniPlayData.get(i).arAnimations.size();j++) {

				aniData = md.arAniPlayData.get(i).arAnimations.get(j);

				float fCurPercent = 0;
				
				// Timer Data 배열 갯수 만큼 루프하면서 시간을 비교한다.
				for(int k=0;k<aniData.arTimes.size();k++) {
					
					TimeData time = aniData.arTimes.get(k);
				
					// nTempI remembers the last group whose start time has passed, for the
					// fallback below.
					if(fCurTime >= fTempTime)
						nTempI = i;
					
					if(fCurTime >= fTempTime && fCurTime <= fTempTime + time.time) {
												
						// 동일 구간 내에서 진행률 계산
						fCurPercent = time.startPercent + ((fCurTime - fTempTime) / time.time) * (time.endPercent - time.startPercent);	
						
						bExist = true;
						
						break;
					}
					
					fTempTime += time.time;					
				}
				
				// The first covered span decides the result; the remaining groups are not checked.
				if(bExist) {		
	
					float fTemp = fCurPercent/100.0f;										
				
					// Moves are interpolated by absolute gap and direction, which equals start +
					// (end − start) × fraction.
					float fGap = GetGap(aniData.startx, aniData.endx);
					float fMove = fGap * fTemp;
						
					if(aniData.endx > aniData.startx)
						odd.x = aniData.startx + fMove;
					else
						odd.x = aniData.startx - fMove;
					
					
					fGap = GetGap(aniData.starty, aniData.endy);
					fMove = fGap * fTemp;							
					
					if(aniData.endy > aniData.starty)
						odd.y = aniData.starty + fMove;
					else
						odd.y = aniData.starty - fMove;
					
					
					// Z Order
					float tempPercent = 0;
					
					for(int k=0;k<aniData.arTimes.size();k++) {
						
						zorder = aniData.arZorders.get(k);
						
						// tempPercent adds up the endPercent of the entries already passed. With
						// entries ending at 50 and 100, 60 percent fails 60 <= 50, tempPercent
						// becomes 50, and 60 <= 150 then picks the second entry.
						if(fCurPercent <= zorder.endPercent + tempPercent) {	
							
							// Within the chosen entry, the fraction is measured from its own
							// startPercent: 60 percent in an entry spanning 50 to 100 gives (60 −
							// 50) / 50 = 0.2.
							fTemp = (fCurPercent - zorder.startPercent) / (zorder.endPercent - zorder.startPercent);
							
							fGap = GetGap(zorder.startZorder, zorder.endZorder);
						
							if(fGap > 0) {
								fMove = fGap * fTemp;
								
								if(zorder.endZorder > zorder.startZorder)
									odd.z = zorder.startZorder + fMove;
								else
									odd.z = zorder.startZorder - fMove;
							}else {
								odd.z = zorder.startZorder;
							}
							
							break;
						}
						
						tempPercent += zorder.endPercent;					
					}
					
					
					// Size
					tempPercent = 0;
					
					// Size and angle entries are chosen by the same running sum as depth.
					for(int k=0;k<aniData.arTimes.size();k++) {						
						
						size = aniData.arSizes.get(k);
						
						if(fCurPercent <= size.endPercent + tempPercent) {	
							fTemp = (fCurPercent - size.startPercent) / (size.endPercent - size.startPercent);
							
							float fGap2;
							fGap = GetGap(size.zoomStartWidth, size.zoomEndWidth);
							fGap2 = GetGap(size.zoomStartHeight, size.zoomEndHeight);
							
							if(fGap > 0) {
								fMove = fGap * fTemp;
								
								if(size.zoomEndWidth > size.zoomStartWidth)
									odd.wzoom = size.zoomStartWidth + fMove;
								else
									odd.wzoom = size.zoomStartWidth - fMove;
							}else {
								odd.wzoom = size.zoomStartWidth;
							}
							
							if(fGap2 > 0) {
								fMove = fGap2 * fTemp;
								
								if(size.zoomEndHeight > size.zoomStartHeight)
									odd.hzoom = size.zoomStartHeight + fMove;
								else
									odd.hzoom = size.zoomStartHeight - fMove;
							}else {
								odd.hzoom = size.zoomStartHeight;
							}
							
							break;						
						}
						
						tempPercent += size.endPercent;
					}
					
					
					// Angle
					tempPercent = 0;
					
					for(int k=0;k<aniData.arTimes.size();k++) {
						
						angle = aniData.arAngles.get(k);
					
						if(fCurPercent <= angle.endPercent + tempPercent) {	
								
							fTemp = (fCurPercent - angle.startPercent) / (angle.endPercent - angle.startPercent);
							
							float fGap2, fGap3;
							fGap = GetGap(angle.startXAngle, angle.endXAngle);							
							fGap2 = GetGap(angle.startYAngle, angle.endYAngle);							
							fGap3 = GetGap(angle.startZAngle, angle.endZAngle);							
							
							if(fGap > 0) {
								fMove = fGap * fTemp;
								
								if(angle.endXAngle > angle.startXAngle)
									odd.angleX = angle.startXAngle + fMove;
								else
									odd.angleX = angle.startXAngle - fMove;
							}else {
								odd.angleX = angle.startXAngle;
							}
							
							if(fGap2 > 0) {
								fMove = fGap2 * fTemp;
								
								if(angle.endYAngle > angle.startYAngle)
									odd.angleY = angle.startYAngle + fMove;
								else
									odd.angleY = angle.startYAngle - fMove;
							}else {
								odd.angleY = angle.startYAngle;
							}
							
							if(fGap3 > 0) {
								fMove = fGap3 * fTemp;
								
								if(angle.endZAngle > angle.startZAngle)
									odd.angleZ = angle.startZAngle + fMove;
								else
									odd.angleZ = angle.startZAngle - fMove;
							}else {
								odd.angleZ = angle.startZAngle;
							}							
							
							break;	
						}					
						
						tempPercent += angle.endPercent;					
					}
					
					return odd;
				}
			}
			
			// No span covered the tick for this group, so the plane is placed at the end point and
			// final depth of the last movement of the latest started group; a later group may
			// still replace this.
			aniData = md.arAniPlayData.get(nTempI).arAnimations.get(md.arAniPlayData.get(nTempI).arAnimations.size() - 1);
			zorder = aniData.arZorders.get(aniData.arZorders.size() - 1);
			odd.x = aniData.endx;
			odd.y = aniData.endy;
			odd.z = zorder.endZorder;
		}

		return odd;
	}	
	
	private float GetGap(float f1, float f2)
	{
		// Absolute difference of the two values.
		if(f1 > f2)
			return f1 - f2;
		else
			return f2 - f1;
	}
	
	public void mute(boolean bMute)
	{
		// Only the engine volume changes, so unmuting restores fVolume.
		if(bMute)
			JbTechFunc.SoundVolume(0);
		else
			JbTechFunc.SoundVolume(fVolume);
	}
	
	public void setVolume(int nVolume)
	{
		// Values outside 0 to 10 are ignored; 7 sets 0.7.
		if(nVolume < 0 || nVolume > 10)
			return;
		
		fVolume = nVolume / 10.0f;
		
		JbTechFunc.SoundVolume(fVolume);
	}
}
