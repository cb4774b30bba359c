/*
 * Declares a Binder interface, since it extends IInterface and every method throws the checked
 * RemoteException, so any call may cross a process boundary and callers must handle that
 * exception. The only state here is the DESCRIPTOR constant. Everything else is behind whichever
 * object implements the contract. The methods fall into three kinds. Observer and listener
 * registration comes with matching removal calls. Geometry and state queries return Rect, Bundle,
 * List or Map values. Commands start, stop or reshape windowing modes, keyed by Intent, task id,
 * display id or windowing mode.
 */
package android.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.IOplusKeyEventObserver;
import android.os.RemoteException;
import android.view.IRecentsAnimationController;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowManager;
import android.window.TaskSnapshot;
import android.window.TransitionInfo;
import android.window.WindowContainerToken;

import com.oplus.app.IOplusAppSwitchObserver;
import com.oplus.app.IOplusFreeformConfigChangedListener;
import com.oplus.app.IOplusSplitScreenObserver;
import com.oplus.app.IOplusZoomWindowConfigChangedListener;
import com.oplus.app.ISecurityPageController;
import com.oplus.app.OplusAppInfo;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.bracket.IOplusBracketModeChangedListener;
import com.oplus.compactwindow.IOplusCompactWindowObserver;
import com.oplus.confinemode.IOplusConfineModeObserver;
import com.oplus.datasync.ISysStateChangeCallback;
import com.oplus.flexiblewindow.IEmbeddedWindowContainerCallback;
import com.oplus.flexiblewindow.IFlexibleWindowObserver;
import com.oplus.globaldrag.IDragAndDropListener;
import com.oplus.globaldrag.OplusGlobalDragAndDropRUSConfig;
import com.oplus.lockscreen.IOplusLockScreenCallback;
import com.oplus.miragewindow.IOplusMirageDisplayObserver;
import com.oplus.miragewindow.IOplusMirageSessionCallback;
import com.oplus.miragewindow.IOplusMirageWindowObserver;
import com.oplus.miragewindow.IOplusMirageWindowSession;
import com.oplus.miragewindow.OplusMirageWindowInfo;
import com.oplus.multisearch.IOplusMultiSearchManagerSession;
import com.oplus.os.IOplusTouchNodeCallback;
import com.oplus.putt.IPuttEventObserver;
import com.oplus.putt.IPuttObserver;
import com.oplus.putt.OplusPuttEnterInfo;
import com.oplus.putt.PuttParams;
import com.oplus.quickreply.IQuickReplyCallback;
import com.oplus.splitscreen.IOplusSplitScreenSession;
import com.oplus.zoomwindow.IOplusZoomAppObserver;
import com.oplus.zoomwindow.IOplusZoomTaskController;
import com.oplus.zoomwindow.IOplusZoomWindowObserver;
import com.oplus.zoomwindow.OplusZoomControlViewInfo;
import com.oplus.zoomwindow.OplusZoomFloatHandleViewInfo;
import com.oplus.zoomwindow.OplusZoomInputEventInfo;
import com.oplus.zoomwindow.OplusZoomWindowInfo;
import com.oplus.zoomwindow.OplusZoomWindowRUSConfig;

import java.util.List;
import java.util.Map;

/**
 * Every method is implicitly public and abstract, so the explicit public and abstract modifiers on
 * some later declarations change nothing. Implementers also inherit asBinder() from IInterface.
 */
public interface IOplusActivityTaskManager extends IInterface {
    /**
     * By Binder convention this string is the interface token written into and checked against
     * each Parcel, and it equals the fully qualified interface name, so both ends of a call must
     * agree on it exactly.
     */
    String DESCRIPTOR = "android.app.IOplusActivityTaskManager";

    /**
     * Pairs with removeBracketWindowConfigChangedListener, which takes the same listener type.
     * Removal depends on passing the listener object that was registered.
     */
    boolean addBracketWindowConfigChangedListener(IOplusBracketModeChangedListener listener) throws RemoteException;

    /**
     * The freeform listener pair works the same way: removeFreeformConfigChangedListener takes the
     * same type, and getFreeformConfigList reads freeform data for one display id.
     */
    boolean addFreeformConfigChangedListener(IOplusFreeformConfigChangedListener listener) throws RemoteException;

    boolean addZoomWindowConfigChangedListener(IOplusZoomWindowConfigChangedListener listener) throws RemoteException;

    /**
     * Takes a single TransitionInfo.Change and returns a Rect. All input comes through that one
     * change object.
     */
    Rect adjustEndAbsForFlexibleMinimizeIfNeed(TransitionInfo.Change change) throws RemoteException;

    /**
     * Has the same parameter shape as adjustWindowFrameForZoom below. Here the two Rect arguments
     * are just rect and rect2, and the return type is void.
     */
    void adjustWindowFrame(WindowManager.LayoutParams layoutParams, int leashSurfaceWidth, Rect rect, Rect rect2) throws RemoteException;

    void adjustWindowFrameForZoom(WindowManager.LayoutParams layoutParams, int leashSurfaceWidth, Rect taskBounds, Rect curWindowBounds) throws RemoteException;

    void bindQuickReplyService(IQuickReplyCallback callback) throws RemoteException;

    /**
     * The appIntents list and appNumber are passed separately, and the result is one Rect list.
     * The replace variant below takes the same inputs plus a bottomAreaHeight.
     */
    List<Rect> calculateCanvasLayoutRect(List<Intent> appIntents, int appNumber, int defaultWidth, boolean isSmallContainer) throws RemoteException;

    Bundle calculateFlexibleWindowBounds(Intent intent, int gravity, int appCount) throws RemoteException;

    /**
     * Differs from calculateCanvasLayoutRect only by the extra bottomAreaHeight argument placed
     * before isSmallContainer.
     */
    List<Rect> calculateReplaceCanvasLayoutRect(List<Intent> appIntents, int appNumber, int defaultWidth, int bottomAreaHeight, boolean isSmallContainer) throws RemoteException;

    /**
     * A string-dispatched call: target package, method name and a free-form data string, plus a
     * Bundle for extras. invokeSync has a similar shape but takes no userId and no sync flag.
     */
    Bundle callMethod(String targetPackage, String methodName, int userId, boolean sync, String data, Bundle extras) throws RemoteException;

    /**
     * Returns an int from a Surface. The later setMirageDisplaySurfaceById and
     * setMirageDisplaySurfaceByMode calls also hand over a Surface, keyed by an int.
     */
    int createMirageDisplay(Surface surface) throws RemoteException;

    IOplusMirageWindowSession createMirageWindowSession(IOplusMirageSessionCallback callback) throws RemoteException;

    /**
     * Takes everything in one Bundle and returns an int. releaseVirtualDisplayDevice takes a
     * single int named type.
     */
    int createVirtualDisplayDevice(Bundle surfaceAndDisplayInfo) throws RemoteException;

    boolean dismissSplitScreenMode(int event) throws RemoteException;

    int exitCompactWindow() throws RemoteException;

    void exitFlexibleEmbeddedTask(int windowingMode) throws RemoteException;

    void expandToFullScreen() throws RemoteException;

    void feedbackUserSelection(int feedback, int events, Bundle params) throws RemoteException;

    Bundle getActivityConfigs(IBinder activtyToken, String key) throws RemoteException;

    List<OplusAppInfo> getAllTopAppInfos() throws RemoteException;

    String getAppThemeVersion(String packageName, boolean useMainTask) throws RemoteException;

    OplusZoomWindowInfo getCurrentZoomWindowState() throws RemoteException;

    int getFocusMode() throws RemoteException;

    List<String> getFreeformConfigList(int displayId) throws RemoteException;

    /**
     * Maps a package name to an int display id.
     */
    int getGetDisplayIdForPackageName(String packageName) throws RemoteException;

    OplusGlobalDragAndDropRUSConfig getGlobalDragAndDropConfig() throws RemoteException;

    Bundle getLeftRightBoundsForIme() throws RemoteException;

    int getMirageDisplayCastMode(int displayId) throws RemoteException;

    OplusMirageWindowInfo getMirageWindowInfo() throws RemoteException;

    IOplusMultiSearchManagerSession getMultiSearchSession() throws RemoteException;

    List<String> getPauseInRecentsAnimPkgList() throws RemoteException;

    /**
     * Returns a raw Map, so entries reach the caller unchecked and must be cast. getPWAppInfo and
     * the Map parameters of registerKeyEventInterceptor and setPackagesState are raw in the same
     * way.
     */
    Map getPocketStudioTaskRegion(int taskId) throws RemoteException;

    Point getRealSize() throws RemoteException;

    List<ActivityManager.RecentTaskInfo> getRecentEmbeddedTasksForContainer(int taskId) throws RemoteException;

    int getRenderThreadTid(int pid) throws RemoteException;

    boolean getSecurityFlagCurrentPage() throws RemoteException;

    IOplusSplitScreenSession getSplitScreenSession() throws RemoteException;

    int getSplitScreenState(Intent intent) throws RemoteException;

    Bundle getTaskInfo(ComponentName topActivity) throws RemoteException;

    ApplicationInfo getTopApplicationInfo() throws RemoteException;

    List<String> getZoomAppConfigList(int type) throws RemoteException;

    IOplusZoomTaskController getZoomTaskController() throws RemoteException;

    boolean handleShowCompatibilityToast(String msgString, int displayId, String pkgName, Bundle sourceOptions, int type) throws RemoteException;

    boolean hasColorSplitFeature() throws RemoteException;

    boolean hasLargeScreenFeature() throws RemoteException;

    void hideZoomWindow(int flag) throws RemoteException;

    /**
     * Takes no userId and no sync flag, unlike callMethod.
     */
    Bundle invokeSync(String packageName, String methodName, String data, Bundle bundle) throws RemoteException;

    boolean isCurrentAppSupportCompactMode() throws RemoteException;

    /**
     * Queries by task id, while setFlexibleTaskEnabled sets by windowing mode, so the two calls
     * are keyed by different values.
     */
    boolean isFlexibleTaskEnabled(int taskId) throws RemoteException;

    boolean isFolderInnerScreen() throws RemoteException;

    boolean isFreeformEnabled() throws RemoteException;

    boolean isInAppInnerSplitScreen(int windingMode) throws RemoteException;

    boolean isInPocketStudioForStandard(int taskId) throws RemoteException;

    boolean isInSplitScreenMode() throws RemoteException;

    boolean isLockDeviceMode() throws RemoteException;

    boolean isNeedDisableWindowLayoutInfo(ComponentName component) throws RemoteException;

    boolean isSupportEdgeTouchPrevent() throws RemoteException;

    boolean isSupportMirageWindowMode() throws RemoteException;

    boolean isSupportZoomMode(String target, int userId, String callingPackage, Bundle extension) throws RemoteException;

    boolean isSupportZoomWindowMode() throws RemoteException;

    boolean isTouchNodeSupport(int deviceType, int type) throws RemoteException;

    boolean isZoomSupportMultiWindow(String packageName, ComponentName canditaApp) throws RemoteException;

    /**
     * The target windowing modes come as a String array, not as ints.
     */
    boolean lockRotationInGame(int rotation, String[] targetWindowingMode) throws RemoteException;

    int moveCompactWindowToLeft() throws RemoteException;

    int moveCompactWindowToRight() throws RemoteException;

    void moveTaskToDisplay(int task, int displayId, boolean showToDisplay) throws RemoteException;

    void notifyEmbeddedTasksChangeFocus(boolean status, int taskId) throws RemoteException;

    void notifyFlexibleSplitScreenStateChanged(String packageName, Bundle splitScreenState, int state) throws RemoteException;

    /**
     * Carries a long time value, three plain int arguments and an info string alongside the type.
     */
    boolean notifyTouchNodeChange(int type, long time, int arg1, int arg2, int arg3, String info) throws RemoteException;

    void notifyUiSwitched(String callingPackage, int windowType) throws RemoteException;

    void notifyZoomStateChange(String packageName, int action) throws RemoteException;

    void onControlViewChanged(OplusZoomControlViewInfo info) throws RemoteException;

    void onFloatHandleViewChanged(OplusZoomFloatHandleViewInfo info) throws RemoteException;

    void onInputEvent(OplusZoomInputEventInfo info) throws RemoteException;

    boolean onProtocolUpdated(String protocol) throws RemoteException;

    void pauseInRecentsAnim(int status) throws RemoteException;

    /**
     * The read calls mirror the write calls further down. readNodeFile is keyed by type only, and
     * readNodeFileByDevice adds a deviceType before it.
     */
    String readNodeFile(int type) throws RemoteException;

    String readNodeFileByDevice(int deviceType, int type) throws RemoteException;

    /**
     * Registration is keyed by observerName and config. unregisterAppSwitchObserver takes only the
     * name and config, so removal does not need the observer object.
     */
    boolean registerAppSwitchObserver(String observerName, IOplusAppSwitchObserver observer, OplusAppSwitchConfig config) throws RemoteException;

    boolean registerCompactWindowObserver(IOplusCompactWindowObserver observer) throws RemoteException;

    boolean registerConfineModeObserver(IOplusConfineModeObserver observer) throws RemoteException;

    void registerDragAndDropListener(String triggerString, IDragAndDropListener listener) throws RemoteException;

    void registerEmbeddedWindowContainerCallback(IEmbeddedWindowContainerCallback callback, int taskId) throws RemoteException;

    boolean registerEventCallback(IOplusTouchNodeCallback listener) throws RemoteException;

    boolean registerFlexibleWindowObserver(IFlexibleWindowObserver observer) throws RemoteException;

    /**
     * Keyed by registeredName with a raw Map of parameters. unregisterKeyEventInterceptor removes
     * it by name alone.
     */
    boolean registerKeyEventInterceptor(String registeredName, IOplusKeyEventObserver keyEventObserver, Map params) throws RemoteException;

    /**
     * keyCodes is a single int, not an array. Removal again goes through the name only, via
     * unregisterKeyEventObserver.
     */
    boolean registerKeyEventObserver(String registeredName, IOplusKeyEventObserver keyEventObserver, int keyCodes) throws RemoteException;

    /**
     * The matching unregisterLockScreenCallback is declared near the end of the interface and
     * takes the same callback type.
     */
    boolean registerLockScreenCallback(IOplusLockScreenCallback callback) throws RemoteException;

    boolean registerMirageDisplayObserver(IOplusMirageDisplayObserver observer) throws RemoteException;

    boolean registerMirageWindowObserver(IOplusMirageWindowObserver observer) throws RemoteException;

    boolean registerPuttEventObserver(IPuttEventObserver observer) throws RemoteException;

    boolean registerPuttObserver(IPuttObserver observer) throws RemoteException;

    boolean registerSecurityPageCallback(ISecurityPageController callback) throws RemoteException;

    /**
     * Both this and unregisterSplitScreenObserver take repositioningAction with the listener, so
     * removal needs the same action value. setSplitScreenObserver is a separate single-argument
     * call.
     */
    boolean registerSplitScreenObserver(int repositioningAction, IOplusSplitScreenObserver listener) throws RemoteException;

    /**
     * Takes both a name and a callback, and unregisterSysStateChangeObserver requires both again.
     */
    boolean registerSysStateChangeObserver(String registeredName, ISysStateChangeCallback callback) throws RemoteException;

    boolean registerZoomAppObserver(IOplusZoomAppObserver observer) throws RemoteException;

    boolean registerZoomWindowObserver(IOplusZoomWindowObserver observer) throws RemoteException;

    void releaseVirtualDisplayDevice(int type) throws RemoteException;

    boolean removeBracketWindowConfigChangedListener(IOplusBracketModeChangedListener listener) throws RemoteException;

    /**
     * Uses the same (containerTaskId, taskId) pair as setEmbeddedContainerTask, so the two ids
     * must match for a removal to refer to the same link.
     */
    void removeEmbeddedContainerTask(int containerTaskId, int taskId) throws RemoteException;

    boolean removeFreeformConfigChangedListener(IOplusFreeformConfigChangedListener listener) throws RemoteException;

    boolean removePuttTask(int userId, String pkgName, int windowType) throws RemoteException;

    boolean removeZoomWindowConfigChangedListener(IOplusZoomWindowConfigChangedListener listener) throws RemoteException;

    void reportViewExtractResult(Bundle bundle) throws RemoteException;

    /**
     * An IAssistDataReceiver is passed in, and the return type is void. reportViewExtractResult is
     * a separate call that carries a Bundle.
     */
    void requestViewExtractData(IAssistDataReceiver iAssistDataReceiver, Bundle bundle, IBinder iBinder, int mode) throws RemoteException;

    boolean resetDefaultEdgeTouchPreventParam(String features) throws RemoteException;

    void resetFlexibleTask(int taskId, boolean finish, boolean clearRoot) throws RemoteException;

    boolean sendMessage(PendingIntent pendingIntent, String action) throws RemoteException;

    /**
     * The mode is addressed by groupId, with a flag and a token. getConfineMode returns a single
     * int with no arguments, and observers attach through registerConfineModeObserver.
     */
    void setConfineMode(int groupId, boolean isInsetMode, IBinder iBinder) throws RemoteException;

    void setDefaultEdgeTouchPreventParam(String referrerPackageName, List<String> extraData) throws RemoteException;

    void setEdgeTouchCallRules(String referrerPackageName, Map<String, List<String>> extraData) throws RemoteException;

    void setEmbeddedContainerTask(int containerTaskId, int taskId) throws RemoteException;

    void setFlexibleFrame(int windowingMode, Bundle screens) throws RemoteException;

    void setFlexibleTaskEmbedding(int windowingMode, boolean embedding) throws RemoteException;

    /**
     * Keyed by windowing mode, like setFlexibleTaskEmbedding and setFlexibleFrame. The boolean
     * result differs from those two, which return void.
     */
    boolean setFlexibleTaskEnabled(int windowingMode, boolean enable) throws RemoteException;

    void setGimbalLaunchPkg(String pkgName) throws RemoteException;

    void setGlobalDragAndDropConfig(OplusGlobalDragAndDropRUSConfig config) throws RemoteException;

    boolean setInputConsumerEnabled(boolean enabled, IRecentsAnimationController controller) throws RemoteException;

    void setIsInFocusAnimating(boolean status) throws RemoteException;

    void setMirageDisplaySurfaceById(int type, Surface surface) throws RemoteException;

    void setMirageDisplaySurfaceByMode(int displayId, Surface surface) throws RemoteException;

    void setMirageWindowSilent(String packageName) throws RemoteException;

    /**
     * One call both adds and removes: the add flag chooses, and the same sceneType and
     * permittedType apply to the whole allowList.
     */
    void setPermitList(int sceneType, int permittedType, List<String> allowList, boolean add) throws RemoteException;

    void setSecureController(IActivityController controller) throws RemoteException;

    boolean setSplitScreenObserver(IOplusSplitScreenObserver observer) throws RemoteException;

    int setTaskWindowingModeSplitScreen(int windowingMode) throws RemoteException;

    boolean shouldInterceptBackKeyForMultiSearch(IBinder iBinder, boolean isDown) throws RemoteException;

    boolean shouldSkipStartPocketStudio(List<Intent> list, Bundle bundle) throws RemoteException;

    /**
     * The splitScreenFor family all take a taskSide int. The edge-panel variant returns an int,
     * while its Ext form and the others return boolean.
     */
    boolean splitScreenForApplication(PendingIntent pendingIntent, int taskSide) throws RemoteException;

    int splitScreenForEdgePanel(Intent intent, int taskSide) throws RemoteException;

    boolean splitScreenForEdgePanelExt(Intent intent, boolean flag, int taskSide) throws RemoteException;

    boolean splitScreenForRecentTasks(int taskSide) throws RemoteException;

    boolean splitScreenForTopApp(int taskSide) throws RemoteException;

    void startActivityInTask(Intent intent, int taskId) throws RemoteException;

    /**
     * Like startMirageWindowMode and startZoomWindow, this returns an int rather than a boolean.
     */
    int startAnyActivity(Intent intent, Bundle bundle) throws RemoteException;

    int startCompactWindow() throws RemoteException;

    boolean startFlexibleWindowForRecentTasks(int taskId, Rect taskBounds) throws RemoteException;

    /**
     * The allow list is a String array. stopLockDeviceMode takes no arguments, and
     * isLockDeviceMode reports the state.
     */
    void startLockDeviceMode(String pkgName, String[] allowList) throws RemoteException;

    int startMirageWindowMode(Intent intent, Bundle options) throws RemoteException;

    void startMirageWindowModeWithName(ComponentName component, int displayId, int userId, Bundle options) throws RemoteException;

    /**
     * Started from one PuttParams object but stopped by package, userId and a filter Bundle.
     * removePuttTask uses userId, package and windowType.
     */
    boolean startPutt(PuttParams puttParams) throws RemoteException;

    int startZoomWindow(Intent intent, Bundle options, int userId, String callingPackage) throws RemoteException;

    void stopLockDeviceMode() throws RemoteException;

    /**
     * There are two stop calls: this one takes an extras Bundle, and stopMirageWindowModeOld takes
     * nothing.
     */
    void stopMirageWindowMode(Bundle extras) throws RemoteException;

    void stopMirageWindowModeOld() throws RemoteException;

    boolean stopPutt(String packageName, int userId, Bundle filter) throws RemoteException;

    void unbindQuickReplyService() throws RemoteException;

    boolean unregisterAppSwitchObserver(String observerName, OplusAppSwitchConfig config) throws RemoteException;

    boolean unregisterCompactWindowObserver(IOplusCompactWindowObserver observer) throws RemoteException;

    boolean unregisterConfineModeObserver(IOplusConfineModeObserver observer) throws RemoteException;

    void unregisterDragAndDropListener(String triggerString, IDragAndDropListener listener) throws RemoteException;

    void unregisterEmbeddedWindowContainerCallback(IEmbeddedWindowContainerCallback callback, int taskId) throws RemoteException;

    boolean unregisterEventCallback(IOplusTouchNodeCallback listener) throws RemoteException;

    boolean unregisterFlexibleWindowObserver(IFlexibleWindowObserver observer) throws RemoteException;

    boolean unregisterKeyEventInterceptor(String registeredName) throws RemoteException;

    boolean unregisterKeyEventObserver(String registeredName) throws RemoteException;

    boolean unregisterMirageDisplayObserver(IOplusMirageDisplayObserver observer) throws RemoteException;

    boolean unregisterMirageWindowObserver(IOplusMirageWindowObserver observer) throws RemoteException;

    boolean unregisterPuttEventObserver(IPuttEventObserver observer) throws RemoteException;

    boolean unregisterPuttObserver(IPuttObserver observer) throws RemoteException;

    boolean unregisterSecurityPageCallback(ISecurityPageController callback) throws RemoteException;

    boolean unregisterSplitScreenObserver(int repositioningAction, IOplusSplitScreenObserver listener) throws RemoteException;

    boolean unregisterSysStateChangeObserver(String registeredName, ISysStateChangeCallback callback) throws RemoteException;

    boolean unregisterZoomAppObserver(IOplusZoomAppObserver observer) throws RemoteException;

    boolean unregisterZoomWindowObserver(IOplusZoomWindowObserver observer) throws RemoteException;

    boolean updateAppData(String pkgName, Bundle bundle) throws RemoteException;

    boolean updateCarModeMultiLaunchWhiteList(String pkgName) throws RemoteException;

    /**
     * One isDefer flag applies to every package in deferPkgList.
     */
    void updateDeferStartingWindowApps(List<String> deferPkgList, boolean isDefer) throws RemoteException;

    void updateRecordSurfaceViewState(IBinder iBinder, boolean recorded) throws RemoteException;

    void updateUntrustedTouchConfig(String features, boolean active) throws RemoteException;

    /**
     * userId is a String here, unlike the int userId used elsewhere in this interface.
     */
    boolean writeEdgeTouchPreventParam(String features, String userId, List<String> param) throws RemoteException;

    /**
     * writeNodeFile is keyed by type. The ByDevice and FromBt variants both add a leading
     * deviceType and share an identical signature. writeNodeFileOneWay returns void and adds a
     * nodeType.
     */
    boolean writeNodeFile(int type, String nodeInfoMapStr) throws RemoteException;

    boolean writeNodeFileByDevice(int deviceType, int type, String nodeInfoMapStr) throws RemoteException;

    boolean writeNodeFileFromBt(int deviceType, int type, String nodeInfoMapStr) throws RemoteException;

    /**
     * Addresses the task by WindowContainerToken rather than by task id.
     */
    void updateTaskVisibility(WindowContainerToken token, int event, boolean occlusion) throws RemoteException;

    void writeNodeFileOneWay(int type, int nodeType, String nodeInfoMapStr) throws RemoteException;

    /**
     * Takes a windowing mode, an event and a display id together and returns one boolean.
     */
    boolean isClickAtPocketStudioArea(int windingModeTarget,int event,int displayId) throws RemoteException ;

    Rect getFocusBounds(boolean inUserFocus) throws RemoteException ;
    ComponentName getFocusComponent(boolean topActivity) throws RemoteException ;
    int getConfineMode()  throws RemoteException ;
    /**
     * Two flags choose whether every child is included and whether 16-bit output is used. The
     * result is a single TaskSnapshot for the task id.
     */
    TaskSnapshot getEmbeddedChildrenSnapshot(int taskId, boolean containsAllChild, boolean use16Bits) throws RemoteException ;

    Map getPWAppInfo() throws RemoteException;
    /**
     * The getter and setter exchange the whole OplusZoomWindowRUSConfig object, in the same way as
     * the global drag-and-drop config pair.
     */
    public OplusZoomWindowRUSConfig getZoomWindowConfig()  throws RemoteException ;
    public void setZoomWindowConfig(OplusZoomWindowRUSConfig config) throws RemoteException ;
    public boolean isInPocketStudio(int taskId) throws RemoteException ;
    public boolean isMinimizedPocketStudio(int taskId) throws RemoteException ;
    /**
     * Returns a Rect for a screen id. setMinimizedPocketStudio below is keyed by windowing mode
     * instead.
     */
    public Rect getMinimizedBounds(int screenId) throws RemoteException ;
    public void setMinimizedPocketStudio(boolean minimize, int windowingMode) throws RemoteException ;

    public void startMiniZoomFromZoom(int taskId) throws RemoteException;
    /**
     * Reports visibility as a boolean. notifyFlexibleSplitScreenStateChanged carries the same
     * package and Bundle but an int state.
     */
    public void notifySplitScreenStateChanged(String packageName, Bundle splitScreenState, boolean visible) throws RemoteException ;

    public abstract List<OplusPuttEnterInfo> getEnterPuttAppInfos() throws RemoteException;

    /**
     * Takes a token and a sequence number and returns void, so the caller gets no acknowledgement
     * beyond a normal return or a RemoteException.
     */
    void clientTransactionComplete(IBinder token, int seq) throws RemoteException;
    public boolean rebindDisplayIfNeeded(int displayId, int rotation) throws RemoteException;
    /**
     * Takes a root token and a leash SurfaceControl and returns another SurfaceControl.
     */
    SurfaceControl takeScreenshot(WindowContainerToken root,
                                                 SurfaceControl leash) throws RemoteException;

    /**
     * Extends updatePrivacyProtectionList with an isAddMode flag and an extra Bundle. Both calls
     * share the package list and the isReset flag.
     */
    boolean updatePrivacyProtectionListWithBundle(List<String> privateApprovePackage, boolean isReset,
                                                  boolean isAddMode, Bundle extra)throws RemoteException;
    public ComponentName getTopActivityComponentName() throws RemoteException ;
    abstract boolean updatePrivacyProtectionList(List<String> privateApprovePackage, boolean isReset) throws RemoteException;
    void setPackagesState(Map pkgList) throws RemoteException;
    Bundle getSplitScreenStatus(String arg) throws RemoteException;

    public boolean unregisterLockScreenCallback(IOplusLockScreenCallback callback) throws RemoteException;

    public boolean isZoomSimpleModeEnable() throws RemoteException;

    boolean isMirageWindowShow() throws RemoteException;

     /**
      * The final modifiers on parameters bind nothing in an interface, so implementations may
      * still reassign them.
      */
     public boolean isSupportPuttMode(final int pattern, final String pkgName, int userId, final String action, Bundle params) throws RemoteException;

    /**
     * castFlags is an int, with a Bundle for any further data.
     */
    public boolean updateMirageWindowCastFlag(int castFlags, Bundle extra) throws RemoteException;
}
