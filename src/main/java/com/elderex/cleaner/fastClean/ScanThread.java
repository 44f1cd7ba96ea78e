/*
 * Prepares one scan run for its owning ScanService on a background thread. It resets the service's
 * flags, counters and result queues, rebuilds the preset list of fixed per-app cache folders, and
 * records the 32-character folder names found under the MicroMsg folder. It then runs the
 * rule-database pass and the app-cache pass, in that order. Next it builds the first level of the
 * scan index by queuing the direct children of rootPath, of the storage root and of Android (minus
 * data) into pendingFiles and pendingDirs. Finally it posts ScanEventRunnable with code 17 to the
 * service's main handler.
 */
package com.elderex.cleaner.fastClean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import scanner.CacheScanItem;
import scanner.ScanCache;
import scanner.ScanItem;

import documents.DocumentUris;
import converter.TextConverter;
import app.cleaner.core.data.AppSettings;
import saf.SafUtils;
import tasks.ScanEventRunnable;

import java.io.File;
import java.util.List;

public final class ScanThread extends Thread {
    /**
     * The value rubbishCount is reset to at the start of every run.
     */
    public static final int initialCount = 0;
    /**
     * Service whose state this thread resets and fills. Every queue, counter and flag touched
     * below belongs to it or is static on ScanService.
     */
    public final ScanService owner;

    public ScanThread(ScanService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        // ScanFinishThread can leave ScanCache.pendingItems pointing at a service's pendingFiles
        // queue, so both are cleared before the new run refills pendingFiles.
        ScanCache.pendingItems.clear();
        owner.pendingFiles.clear();
        owner.scannedPaths.clear();

        //刷新数据
        owner.quickScan = false;
        // The cancel and done flags start out false for the new run.
        owner.abortFlag.set(false);
        owner.doneFlag.set(false);
        owner.pendingDirs.clear();
        owner.rubbishCount.set(initialCount);
        // scanning must be true before the first broadcast, because both send helpers drop
        // messages while it is false. startTime is the base for the elapsed time that
        // ScanFinishThread reports.
        owner.scanning = true;
        owner.startTime = System.currentTimeMillis();
        // Cleared so that names from an earlier run are not listed twice.
        owner.wechatCacheDirs.clear();

        // presetItems is rebuilt from scratch each run; without this clear, every run would append
        // another full copy.
        owner.presetItems.clear();
        // The static result queues are emptied here, except otherResults and scannedRootPaths,
        // which this method leaves untouched.
        ScanService.rubbishResults.clear();
        ScanService.appCacheResults.clear();
        ScanService.tempFileResults.clear();
        ScanService.logResults.clear();
        ScanService.thumbnailResults.clear();
        ScanService.adResults.clear();
        ScanService.emptyFolderResults.clear();
        ScanService.leftoverResults.clear();
        ScanService.installerResults.clear();

        // The throttle counters restart so that the first broadcasts of the run measure their
        // thresholds from zero.
        owner.resultCount = 0;
        owner.pathUpdateCount = 0;
        owner.batchCount = 0;

        //微信清单
        owner.presetItems.add(new CacheScanItem("企业微信文件缓存", "/storage/emulated/0/Tencent/WeixinWork/filecache", "com.tencent.mm"));
        // Each preset takes a title, a fixed absolute path and the package name that groups it.
        // Entries are appended as listed, without de-duplication, so a path listed twice yields
        // two items; the XG folder, for example, appears in this group and again in the next.
        owner.presetItems.add(new CacheScanItem("企业微信缓存", "/storage/emulated/0/Tencent/WeixinWork/MicroMsg/wxacache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("企业微信表情", "/storage/emulated/0/Tencent/WeixinWork/emoji", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("企业微信压缩日志", "/storage/emulated/0/Tencent/WeixinWork/zip_log", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("企业微信日志", "/storage/emulated/0/Tencent/WeixinWork/src_log", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("企业微信图片缓存", "/storage/emulated/0/Tencent/WeixinWork/imagecache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("xg日志", "/storage/emulated/0/Tencent/XG", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("tbs日志文件", "/storage/emulated/0/Tencent/tbs", "com.tencent.mm"));
        // From here on, the paths lie inside the first package's own Android/data folder rather
        // than in a shared top-level folder.
        owner.presetItems.add(new CacheScanItem("微信缓存文件", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wxacache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("视频缓存", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/videocache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("失败的文件缓存", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/FailMsgFileCache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("直播日志", "/storage/emulated/0/Android/data/com.tencent.mm/files/Tencent/tbs_live_log", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("tbs日志", "/storage/emulated/0/Android/data/com.tencent.mm/files/Tencent/tbs", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("视频缓存", "/storage/emulated/0/Android/data/com.tencent.mm/files/VideoCache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("tbs日志", "/storage/emulated/0/Android/data/com.tencent.mm/files/tbslog", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("tbs日志", "/storage/emulated/0/Android/data/com.tencent.mm/files/tbs", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("日志文件", "/storage/emulated/0/Android/data/com.tencent.mm/files/onelog", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("无用文件", "/storage/emulated/0/Android/data/com.tencent.mm/files/data/f_c", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("备份文件", "/storage/emulated/0/Android/data/com.tencent.mm/files/backup", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("微信缓存文件", "/storage/emulated/0/Android/data/com.tencent.mm/cache", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("额外的日志", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/xlog", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("微信搜一搜缓存", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/recbiz", "com.tencent.mm"));
        // The segment before emoji, recbiz and the similar folders is a fixed literal; it is not
        // replaced by the 32-character names collected later.
        owner.presetItems.add(new CacheScanItem("表情贴纸", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/emoji", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("公众号图片", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/bizimg", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("公众号缓存", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/image", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("视频缓存", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/record", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("公众号封面", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/wechatID/taskbar/coverimg", "com.tencent.mm"));
        // Some paths end with a slash and others do not; each is stored exactly as written.
        owner.presetItems.add(new CacheScanItem("微信地图SDK", "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/mapsdk/", "com.tencent.mm"));
        owner.presetItems.add(new CacheScanItem("微信表情贴纸", "/storage/emulated/0/Android/data/com.tencent.mm/micromsg/wechatID/emoji", "com.tencent.mm"));
        //QQ清单
        owner.presetItems.add(new CacheScanItem("厘米秀", "/storage/emulated/0/Android/data/com.tencent.mobileqq/tencent/mobileqq/.apollo/dress", "com.tencent.mobileqq"));
        // Second group: every entry from here on is tagged with the second package name.
        owner.presetItems.add(new CacheScanItem("xg日志文件", "/storage/emulated/0/Tencent/XG", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ登录日志", "/storage/emulated/0/Tencent/wtlogin", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("wns日志文件", "/storage/emulated/0/Tencent/wns", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim红包缓存", "/storage/emulated/0/Tencent/Tim/RedPacket", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim邮箱缓存", "/storage/emulated/0/Tencent/Tim/QQmail", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim日志文件", "/storage/emulated/0/Tencent/Tim/log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("tbs日志", "/storage/emulated/0/Tencent/tbs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ邮箱缓存文件", "/storage/emulated/0/Tencent/QQmail/imagecache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ邮箱临时文件", "/storage/emulated/0/Tencent/QQmail/tmp", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ邮箱日志", "/storage/emulated/0/Tencent/QQmail/qmlog", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ邮箱头像", "/storage/emulated/0/Tencent/QQmail/nickIcon", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("轻聊版日志文件", "/storage/emulated/0/Tencent/QQLite/log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("轻聊版disk缓存", "/storage/emulated/0/Tencent/QQLite/diskcache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("轻聊版崩溃日志", "/storage/emulated/0/Tencent/QQLite/ArkApp/Crash", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("轻聊版缓存", "/storage/emulated/0/Tencent/QQLite/ArkApp/Cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ文件临时文件", "/storage/emulated/0/Tencent/QQfile_recv/.tmp", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ收藏缓存", "/storage/emulated/0/Tencent/QQ_Collection", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("msf日志文件", "/storage/emulated/0/Tencent/msflogs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("图片缓存", "/storage/emulated/0/Tencent/MobileQQ/thumb2", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("图片缓存", "/storage/emulated/0/Tencent/MobileQQ/thumb", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("红包图片", "/storage/emulated/0/Tencent/MobileQQ/RedPacket", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("OCR缓存文件", "/storage/emulated/0/Tencent/MobileQQ/ocr/cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("日志文件", "/storage/emulated/0/Tencent/MobileQQ/log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("垃圾活动图标", "/storage/emulated/0/Tencent/MobileQQ/avatarPendantIcons", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("音频缓存", "/storage/emulated/0/Tencent/MobileQQ/audioCache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("midas日志文件", "/storage/emulated/0/Tencent/Midas/Log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("IM聊天SDK日志", "/storage/emulated/0/Tencent/imsdklogs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("无用文件夹", "/storage/emulated/0/Tencent/beacon", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("ams缓存", "/storage/emulated/0/Tencent/ams", "com.tencent.mobileqq"));

        owner.presetItems.add(new CacheScanItem("QQ临时文件", "/storage/emulated/0/qqstory/.tmp/.tmp", "com.tencent.mobileqq"));
        // These paths switch to other package folders under Android/data, yet the grouping name
        // stays the second package name.
        owner.presetItems.add(new CacheScanItem("轻聊版空间缓存", "/storage/emulated/0/Android/data/com.tencent.qqlite/qzone", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ秀垃圾文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/QQShowDownload/", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("轻聊版日志", "/storage/emulated/0/Android/data/com.tencent.qqlite/files/tencent/msflogs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ小窝数据", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/zootopia_download/", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ轻聊版头像缓存", "/storage/emulated/0/Android/data/com.tencent.qqlite/files/tencent/MobileQQ/head/_hd", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ轻聊版缓存", "/storage/emulated/0/Android/data/com.tencent.qqlite/cache", "com.tencent.mobileqq"));


        // Another package's data folder, grouped in the same way.
        owner.presetItems.add(new CacheScanItem("Tim头像缓存", "/storage/emulated/0/Android/data/com.tencent.tim/Tencent/Tim/head", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim的disk缓存", "/storage/emulated/0/Android/data/com.tencent.tim/Tencent/Tim/diskcache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim聊天图片缓存", "/storage/emulated/0/Android/data/com.tencent.tim/Tencent/Tim/chatpic/chatthumb", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim收藏文件缓存", "/storage/emulated/0/Android/data/com.tencent.tim/Tencent/QQ_Collection", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim小程序缓存", "/storage/emulated/0/Android/data/com.tencent.tim/Tencent/mini", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("TimQQ空间相册临时文件", "/storage/emulated/0/Android/data/com.tencent.tim/qzone/gallerytmp", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("TimQQ空间zip缓存", "/storage/emulated/0/Android/data/com.tencent.tim/qzone/zip_cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("TimQQ空间视频缓存", "/storage/emulated/0/Android/data/com.tencent.tim/qzone/video_cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim头像缓存", "/storage/emulated/0/Android/data/com.tencent.tim/files/tencent/MobileQQ/head", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("直播tbs文件", "/storage/emulated/0/Android/data/com.tencent.tim/files/tencent/tbs_live_log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim的tbs文件", "/storage/emulated/0/Android/data/com.tencent.tim/files/tbslog", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Tim缓存", "/storage/emulated/0/Android/data/com.tencent.tim/cache", "com.tencent.mobileqq"));

        // The same folder names as the shared top-level entries above, now inside the package's
        // own Android/data folder, so both copies are offered.
        owner.presetItems.add(new CacheScanItem("QQ文件临时文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/.tmp", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ收藏缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQ_Collection", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("msf日志文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/msflogs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("聊天图片缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/thumb", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("头像缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/head", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("斗图资源", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/DoutuRes", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("disk缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("高清表情缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.emotionsm", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("VIP图标缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.vipicon", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ礼物缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.gift", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ小程序文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/mini", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ空间压缩包缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/zip_cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ空间视频缓存文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/video_cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("无聊表情文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/rapid_comment", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ空间相册临时文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/gallerytmp", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ空间音频", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone/audio", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ圈缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qcircle", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("视频缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/VideoCache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("直播tbs日志", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tencent/tbs_live_log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("tbs文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tencent/tbs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("msflog日志", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tencent/msflogs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("头像缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tencent/MobileQQ/head", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("avsdk日志", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tencent/com/tencent/mobileqq/avsdk/log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("tbslog日志文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tbslog", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("tbs垃圾日志", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/tbs", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("now皮肤", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ShadowPlugin_Base/Tencent/now/skin", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("now缓存文件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ShadowPlugin_Base/Tencent/now/log", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("now cache缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ShadowPlugin_Base/Tencent/now/crash", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ钱包临时文件夹", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/QWallet", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("onelog日志", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/onelog", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("now直播垃圾缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/now", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("垃圾data目录", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/data", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("info缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/.info", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/cache", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ看点缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/Scribble", "com.tencent.mobileqq"));

        // Some of these repeat earlier paths under new titles: the DoutuRes folder appears a
        // second time, and the .pendant folder appears twice in a row.
        owner.presetItems.add(new CacheScanItem("钱包压缩图", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/QWallet/.preloaduni", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("编辑图片缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQ_Images/QQEditPic", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("启动页广告", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/qbosssplahAD", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("快速斗图资源", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/DoutuRes", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("头像挂件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.pendant", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("头像插件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.pendant", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("个性字体", "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/.font_info", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("贴图资源，贴纸", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ae", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("QQ空间额外缓存", "/storage/emulated/0/Android/data/com.tencent.mobileqq/qzone", "com.tencent.mobileqq"));
        owner.presetItems.add(new CacheScanItem("Now直播插件", "/storage/emulated/0/Android/data/com.tencent.mobileqq/files/ShadowPlugin_RoomBiz", "com.tencent.mobileqq"));

        if (AppSettings.convertPaths) {
            //如果开启转换，对预设数据项的路径转换
            for (ScanItem item : owner.presetItems) {
                // Paths are converted in place only after all presets exist, so every entry,
                // duplicates included, goes through TextConverter once.
                item.setPath(TextConverter.convert(item.path));
            }
        }

        owner.sendPathBroadcast("title", 7, "获取配置信息");

        //微信扫描
        if (AppSettings.convertPaths) {
            // With convertPaths set, the MicroMsg folder is listed through java.io.File, using a
            // path with a zero-width space (U+200B) inserted between Android/ and data. The paths
            // passed to reportPath keep the plain form.
            File wechat = new File("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/".replace("/storage/emulated/0/Android/data", "/storage/emulated/0/Android/\u200bdata"));
            if (wechat.exists()) {
                File[] files = wechat.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only children whose names are exactly 32 characters long are kept; a
                        // four-character name such as xlog is ignored.
                        if (file.getName().length() == 32) {
                            owner.reportPath("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/" + file.getName());
                            owner.wechatCacheDirs.add(file.getName());
                        }
                    }
                }
            }
        } else {
            try {
                // Otherwise the same folder is listed through the document provider: its path
                // becomes a tree URI, and its children are queried for document_id and display
                // name.
                Uri rootUri = DocumentUris.buildTreeUri(SafUtils.toDocumentPath("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/"));
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootUri, DocumentsContract.getDocumentId(rootUri));
                String[] columns = {
                        "document_id",
                        "_display_name",
                };
                Cursor cursor = owner.getContentResolver().query(childrenUri, columns, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String filename = cursor.getString(1);
                        // Each child reports the parent folder path, not its own name, and does so
                        // before the 32-character test.
                        owner.reportPath("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/");

                        if (filename.length() == 32) {
                            owner.wechatCacheDirs.add(filename);

                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must come before both passes, because loadAppIcon and scanAppCaches call methods on
        // owner.packageManager.
        owner.packageManager = owner.getPackageManager();
        // Both passes run synchronously on this thread, rules first. Each returns early if
        // scanning turns false, and this method then carries on with the index step.
        ScanService.scanRuleDatabase(owner); //扫描规则库
        ScanService.scanAppCaches(owner);//扫描应用缓存
        //开始建立扫描索引
        owner.sendPathBroadcast("title", 7, "建立扫描索引");

        // Index step. With convertPaths set, the direct children of rootPath are listed with
        // java.io.File. A directory is queued twice, as a ScanItem of size 0 in pendingFiles and
        // as a PendingDir in pendingDirs; a file is queued once, with its length.
        if (AppSettings.convertPaths) {
            File root = new File(AppSettings.rootPath);
            File[] children = root.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, true, 0));
                        owner.pendingDirs.offer(owner.new PendingDir(child.getAbsolutePath(), false));
                    } else {
                        owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, false, child.length()));
                    }
                    // Every child, file or directory, is also recorded, which raises fileCount by
                    // one.
                    owner.recordScannedPath(TextConverter.convert(child.getAbsolutePath()));
                }
            }
        } else {
            // On Android 11 without appMode, the root is listed through the document provider and
            // _size is requested too, so file sizes come from the cursor rather than from
            // File.length.
            if (AppSettings.isAndroid11 && !AppSettings.appMode) {
                Cursor cursor = null;
                try {
                    Uri rootUri = DocumentUris.buildRootUri(AppSettings.rootPath);
                    String[] columns = {
                            "document_id",
                            "_display_name",
                            "_size"
                    };
                    cursor = owner.getContentResolver().query(rootUri, columns, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String filename = cursor.getString(1);
                            // Names beginning with # or ? are skipped before any path is built.
                            if (filename.startsWith("#")) {
                                continue;
                            }
                            if (filename.charAt(0) == '?') {
                                continue;
                            }

                            // The directory test still uses java.io.File on rootPath plus the
                            // display name; only sizes come from the cursor.
                            File file = new File(AppSettings.rootPath + filename);

                            ScanItem item;
                            // Directory paths get a trailing slash: rootPath /a/ and name pkg give
                            // /a/pkg/. They are queued as a PendingDir with isFuture true and as a
                            // ScanItem of size 0, while files take their size from cursor column
                            // 2.
                            if (file.isDirectory()) {
                                //文件夹
                                String info = AppSettings.rootPath + cursor.getString(1) + "/";
                                owner.pendingDirs.offer(owner.new PendingDir(info, true));
                                owner.recordScannedPath(info);
                                item = new ScanItem(info, true, true, 0);
                            } else {
                                //文件
                                String info = AppSettings.rootPath + filename;
                                owner.recordScannedPath(info);
                                item = new ScanItem(info, true, false, cursor.getLong(2));
                            }
                            owner.pendingFiles.offer(item);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
            } else {
                // In app mode, each installed package becomes a directory entry under rootPath.
                // The package list is filled only if it is empty; scanAppCaches runs earlier under
                // the same conditions and normally fills it first.
                if (AppSettings.appMode) {
                    if (AppSettings.packageNames.isEmpty()) {
                        List<PackageInfo> packages;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Raw flag value 5 on R and above and GET_UNINSTALLED_PACKAGES below,
                            // matching scanAppCaches.
                            packages = owner.packageManager.getInstalledPackages(5);
                        } else {
                            packages = owner.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                        }
                        for (PackageInfo packageInfo : packages) {
                            AppSettings.packageNames.add(packageInfo.applicationInfo.packageName);
                            AppSettings.packageLabels.put(packageInfo.applicationInfo.packageName, packageInfo.applicationInfo.loadLabel(owner.packageManager).toString());
                        }
                    }
                    // There is no existence check: every package name yields rootPath + name + /
                    // with isFuture true, which is queued in pendingDirs and pendingFiles and
                    // recorded.
                    for (String packageName : AppSettings.packageNames) {
                        String info = AppSettings.rootPath + packageName + "/";
                        owner.pendingDirs.offer(owner.new PendingDir(info, true));
                        owner.recordScannedPath(info);
                        owner.pendingFiles.offer(new ScanItem(info, true, true, 0));
                    }
                } else {
                    // Remaining case: a plain java.io.File listing of rootPath, queued exactly
                    // like the convertPaths branch but without path conversion.
                    File root = new File(AppSettings.rootPath);
                    File[] children = root.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (child.isDirectory()) {
                                owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, true, 0));
                                owner.pendingDirs.offer(owner.new PendingDir(child.getAbsolutePath(), false));
                            } else {
                                owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, false, child.length()));
                            }
                            owner.recordScannedPath(child.getAbsolutePath());
                        }
                    }
                }
            }
        }


        // 记录根目录下的一级文件夹路径
        File root = new File("/storage/emulated/0/");
        // Separately from rootPath, the direct children of the storage root are queued too.
        // listFiles returns null when the folder cannot be read, and that skips this step.
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                // Every child, Android included, is added to the static scannedRootPaths before
                // the skip below.
                owner.scannedRootPaths.add(child.getAbsolutePath());
                // Android is not queued here; only its children other than data are queued, in the
                // next step.
                if ("Android".equals(child.getName())) {
                    continue;
                }
                if (child.isDirectory()) {
                    // 文件夹加入待查队列
                    owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, true, 0));
                    owner.pendingDirs.offer(owner.new PendingDir(child.getAbsolutePath(), false));
                } else {
                    // 文件加入待查队列
                    owner.pendingFiles.offer(new ScanItem(child.getAbsolutePath(), false, false, child.length()));
                }
                owner.recordScannedPath(child.getAbsolutePath());
            }
        }

        // 记录Android文件夹下的文件路径（除了data）
        File dataRoot = new File("/storage/emulated/0/Android");
        // The direct children of Android, except data, are queued and recorded in the same way;
        // data itself is left out of this step.
        File[] dataChildren = dataRoot.listFiles();
        if (dataChildren != null) {
            for (File dataChild : dataChildren) {
                if (!dataChild.getName().equals("data")) {
                    if (dataChild.isDirectory()) {
                        owner.pendingFiles.offer(new ScanItem(dataChild.getAbsolutePath(), false, true, 0));
                        owner.pendingDirs.offer(owner.new PendingDir(dataChild.getAbsolutePath(), false));
                    } else {
                        owner.pendingFiles.offer(new ScanItem(dataChild.getAbsolutePath(), false, false, dataChild.length()));
                    }
                    owner.recordScannedPath(dataChild.getAbsolutePath());
                }
            }
        }

        // Runs only after every queue above has been filled. The event with code 17 and a
        // reference to this thread is posted to the main handler, so ScanEventRunnable executes on
        // the service's main looper, not on this thread.
        owner.mainHandler.post(new ScanEventRunnable(17, this));
    }

}
