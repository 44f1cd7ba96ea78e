/*
 * Loads the device's SMS messages on a background thread and lists them with checkboxes. It
 * pre-checks each message whose address or body contains one of the '@'-separated rules stored
 * under "sms_rules". It then deletes the checked rows from the SMS provider, but only while this
 * app is the default SMS app; otherwise it first asks the user to grant that role. Worker threads
 * report back through the handler: what 0 ends a load, what 2 marks one deleted item, and what 1
 * ends a deletion. The handler is created on the main thread, so message 0 is handled only after
 * onCreate returns and the lateinit views and adapter have been assigned. The companion field
 * selectedCount is shared by the load thread, the handler, the selection methods and the back key.
 */
package com.elderex.cleaner.clean.messageClean

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Telephony
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.clean.core.scan.sms.CheckBoxClickListener
import app.clean.core.scan.sms.DeleteFinishedRunnable
import app.clean.core.scan.sms.DeleteItemRunnable
import app.clean.core.scan.sms.ItemClickListener
import app.clean.core.scan.sms.SmsMessage
import app.clean.core.scan.sms.ToolbarMenuListener
import app.clean.core.scan.sms.UndoSnackbarListener

import app.cleaner.core.dialog.LoginDialog
import app.cleaner.core.data.AppSettings
import app.launch.AppLauncher
import app.launch.ConfirmDialog
import app.tools.file.NameFilter
import app.clean.core.launch.ProgressState

import com.elderex.cleaner.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.elderex.cleaner.application
import com.tencent.mmkv.MMKV

import me.zhanghai.android.fastscroll.PopupTextProvider

import java.util.ArrayList
import java.util.regex.Pattern
import app.system.ui.bars.AlertDialogFactory
import app.ui.bars.StatusBarBuilder
import app.ui.bars.StatusBarConfig

/**
 * Screen that lists, selects and deletes SMS messages; its public methods taking a View are click
 * handlers with the view ignored, and Clean, Select, refresh and back are also called from code
 * with null.
 */
class messageCleanActivity : AppCompatActivity() {
    /**
     * Created in onCreate; Clean shows its progress variant sized to the selection, and handler
     * case 1 dismisses that progress dialog.
     */
    lateinit var progressDialog: ConfirmDialog

    /**
     * Replaced wholesale by SmsLoadThread. Handler case 0 assigns the same list object to
     * adapter.items, so both names point to one list until the next load.
     */
    var messages = ArrayList<SmsMessage>()
    /**
     * Raw rule string, read again in onCreate and onResume; it only affects matching on the next
     * SmsLoadThread run.
     */
    var smsRules: String? = null
    /**
     * Keeps the congratulations snackbar from appearing when the very first load finds no
     * messages; cleared after every case-0 update.
     */
    var firstLoad = true
    lateinit var toolbar: Toolbar
    lateinit var adapter: SmsAdapter
    lateinit var actionButton: FloatingActionButton
    /**
     * Used by loadMessages to query; SmsDeleteThread builds its per-row URIs from the same prefix
     * plus the message id.
     */
    val smsUri: Uri = Uri.parse("content://sms/")
    lateinit var countText: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Grows by one per deleted item (case 2) and once more per finished batch (case 1), so
     * deleting 3 messages adds 4. deletedCount grows once per message on the worker thread and is
     * never reset.
     */
    var handledCount = 0
    var deletedCount = 0

    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Load finished: binds the list, hides the spinner, and sets the button icon and
                // count text from selectedCount, e.g. 5 matches gives find + "5" + found_item.
                0 -> {
                    adapter.items = messages
                    adapter.notifyDataSetChanged()
                    findViewById<View>(R.id.progressBar).visibility = View.INVISIBLE
                    if (selectedCount == 0) {
                        actionButton.setImageResource(R.drawable.ic_action_clean)
                        countText.text = getString(R.string.message_null)
                    } else {
                        actionButton.setImageResource(R.drawable.ic_monitor_black_24dp)
                        countText.text = getString(R.string.find) + selectedCount + getString(R.string.found_item)
                    }
                    // An empty list hides the button, the list and the select-all item, and shows
                    // the empty view; a non-empty list restores them.
                    if (messages.size == 0) {
                        if (!firstLoad) {
                            Snackbar.make(countText, R.string.congratulations_clean, Snackbar.LENGTH_SHORT).show()
                        }
                        countText.setText(R.string.message_null)
                        actionButton.hide()
                        recyclerView.setVisibility(View.INVISIBLE)
                        findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
                        toolbar.menu.findItem(R.id.select_all).isVisible = false
                    } else {
                        toolbar.menu.findItem(R.id.select_all).isVisible = true
                        recyclerView.setVisibility(View.VISIBLE)
                        findViewById<View>(R.id.tv_empty).visibility = View.INVISIBLE
                        actionButton.setVisibility(View.VISIBLE)
                    }
                    firstLoad = false
                    updateSelectAllTitle(this@messageCleanActivity)
                    // While "show_message_permission" is still true (its default) and
                    // NameFilter.isMiui() is true, this dialog follows every load. Confirm opens
                    // the permission editor without clearing the flag. Cancel stores false and
                    // reloads, and that reload's case 0 then skips the dialog.
                    if (MMKV.defaultMMKV().decodeBool("show_message_permission", true)) {
                        if (NameFilter.isMiui()) {
                            val confirmDialog = ConfirmDialog()
                            confirmDialog.show(this@messageCleanActivity,
                                "提示",
                                "MIUI系统用户需要授予读取通知类短信权限，才能获取到垃圾验证码短信", "跳转授权", "已授权",
                                object : ConfirmDialog.ConfirmCallback {
                                    override fun onConfirm() {
                                        goto_permission(null)
                                    }

                                    override fun cancel() {
                                        confirmDialog.dialog.dismiss()
                                        MMKV.defaultMMKV().encode("show_message_permission", false)
                                        refresh(null)
                                    }
                                })
                        }
                    }
                }
                // Deletion finished: marks ProgressState 2, rebinds the list, closes the progress
                // dialog and offers an undo snackbar handled by UndoSnackbarListener.
                1 -> {
                    ProgressState.setState(2)
                    if (messages.size == 0) countText.setText(R.string.message_null)
                    actionButton.setImageResource(R.drawable.ic_action_clean)
                    adapter.items = messages
                    adapter.notifyDataSetChanged()
                    progressDialog.progress.dismiss()
                    val snackbar =
                        Snackbar.make(actionButton, R.string.delete_sum, 0)
                    snackbar.setAction(
                        R.string.undo, UndoSnackbarListener(this@messageCleanActivity)
                    )
                    snackbar.show()
                    if (messages.size == 0) {
                        recyclerView.setVisibility(View.INVISIBLE)
                        countText.setText(R.string.message_null)
                        findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
                    }
                    handledCount++
                }
                // Sent once per message before its row is deleted.
                2 -> handledCount++
            }
        }
    }

    // Brings the saved default SMS app back in front of the user
    fun restoreDefaultSms() {
        // From Q on, the package saved under "default_sms" is looked up and its launcher activity
        // started; an unknown package logs the exception and does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val defaultSms = MMKV.defaultMMKV().decodeString("default_sms")
            var packageInfo: PackageInfo?
            try {
                packageInfo = packageManager.getPackageInfo(defaultSms, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                packageInfo = null
            }
            if (packageInfo != null) {
                val launcherIntent = Intent(Intent.ACTION_MAIN, null)
                launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launcherIntent.setPackage(packageInfo.packageName)
                // Uses the first launcher activity the package manager resolves for that package.
                val info: ResolveInfo? =
                    packageManager.queryIntentActivities(launcherIntent, 0).iterator().next()
                if (info != null) {
                    val activityInfo = info.activityInfo
                    val targetPackage = activityInfo.packageName
                    val targetClass = activityInfo.name
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.component = ComponentName(targetPackage, targetClass)
                    startActivity(intent)
                }
            }
            // Returning here stops Q and later from also sending the change-default intent below.
            return
        }
        // Before Q, the system's change-default-SMS screen is asked to switch back to the saved
        // package.
        val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, MMKV.defaultMMKV().decodeString("default_sms"))
        startActivity(intent)
    }

    /**
     * Requires AppLauncher.extendVipIfPaid() to be true, otherwise shows the login dialog and
     * stops. It gathers the checked items from adapter.items. With none checked it zeroes
     * selectedCount and calls Select, which then checks every message; e.g. 10 unchecked messages
     * all become checked, and only an empty list takes Select's unselect branch.
     */
    fun Clean(view: View?) {
        if (!AppLauncher.extendVipIfPaid()) {
            LoginDialog().show(this)
            return
        }
        val smsMessages = ArrayList<SmsMessage>()
        for (sms in adapter.items) {
            if (sms.checked) smsMessages.add(sms)
        }
        if (smsMessages.size == 0) {
            messageCleanActivity.selectedCount = 0
            Select(null)
        } else {
            // "show_message" controls whether the explanation dialog appears before the
            // default-SMS request.
            var default = MMKV.defaultMMKV().decodeBool("show_message", true)
            var pkgName = Telephony.Sms.getDefaultSmsPackage(this)
            // A null or empty default package is treated as this app, so deletion goes ahead
            // directly.
            if (pkgName == null || pkgName == "") {
                pkgName = packageName
            }
            // Writes to the SMS provider are honoured only for the default SMS app, so deletion
            // starts only on this branch.
            if (pkgName == packageName) {
                // Both callbacks only show a snackbar; the delete thread started below keeps
                // running either way.
                progressDialog.showProgress(this, "正在删除", "", "终止", smsMessages.size,
                    object : ConfirmDialog.ConfirmCallback {
                        override fun onConfirm() {
                            Snackbar.make(actionButton, "无法撤销", Snackbar.LENGTH_SHORT).show()
                        }

                        override fun cancel() {
                            Snackbar.make(actionButton, "无法撤销", Snackbar.LENGTH_SHORT).show()
                        }
                    })
                val tr = SmsDeleteThread(smsMessages)
                tr.start()
            } else if (default) {
                val dialog = ConfirmDialog()
                dialog.show(this, getString(R.string.permission_request),
                    getString(R.string.set_default_sms),
                    getString(R.string.confirm),
                    getString(R.string.donot_show_this_dialog),
                    object : ConfirmDialog.ConfirmCallback {
                        override fun onConfirm() {
                            dialog.dialog.dismiss()
                            requestDefaultSms(packageName)
                        }

                        override fun cancel() {
                            dialog.dialog.dismiss()
                            MMKV.defaultMMKV().encode("show_message", false)
                            requestDefaultSms(packageName)
                        }
                    })
            } else {
                requestDefaultSms(packageName)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun Select(view: View?) {
        val count: Int = messages.size
        if (messageCleanActivity.selectedCount == messages.size) {
            actionButton.setImageResource(R.drawable.ic_action_clean)
            toolbar.menu.findItem(R.id.select_all).setTitle(R.string.select_all)
            for (i in 0 until count) {
                val sms: SmsMessage = messages[i]
                sms.checked = false
                messages[i] = sms
            }
            messageCleanActivity.selectedCount = 0
            countText.setText(R.string.message_null)
        } else {
            actionButton.setImageResource(R.drawable.ic_monitor_black_24dp)
            toolbar.menu.findItem(R.id.select_all).setTitle(R.string.cancel_select_all)
            for (i in 0 until count) {
                val sms: SmsMessage = messages[i]
                sms.checked = true
                messages[i] = sms
            }
            messageCleanActivity.selectedCount = messages.size
            countText.text = getString(R.string.find) + selectedCount + getString(R.string.found_item)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * On a change in system dark mode it saves the new value and recreates both this screen and
     * application.mainActivity so their themes match.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (AppSettings.darkMode != AppLauncher.isSystemDarkMode(this)) {
            AppSettings.darkMode = AppLauncher.isSystemDarkMode(this)
            recreate()
            (com.elderex.cleaner.application.mainActivity as AppCompatActivity).recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated layout uses it.
        AppLauncher.applyTheme(this)
        if (intent.getBooleanExtra("fromApps", false)) {
            this.window.setBackgroundDrawableResource(R.drawable.ic_navigation_bar)
        } else {
            window.setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE))
        }
        setContentView(R.layout.activity_message)
        // The status bar takes the surface color, fits the window, and uses dark icons only in
        // light mode.
        val statusBar: StatusBarConfig = StatusBarBuilder(this)
        statusBar.setColor(
            MaterialColors.getColor(
                this,
                R.attr.colorSurface, Color.WHITE
            )
        )
        statusBar.options.fitWindow = true
        statusBar.options.darkIcons = !AppLauncher.isSystemDarkMode(this)
        statusBar.apply()
        // The navigation bar config comes from AlertDialogFactory.create and always uses dark
        // icons.
        val navigationBar: StatusBarConfig = AlertDialogFactory.create(this)
        navigationBar.setColor(
            MaterialColors.getColor(
                this,
                R.attr.colorSurface, Color.WHITE
            )
        )
        navigationBar.options.darkIcons = true
        navigationBar.apply()
        //判断是否授予读取短信息的权限
        var permission = true
        // Without READ_SMS the permission is requested with code 0 and loading waits for
        // onRequestPermissionsResult; with it, loading starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            permission = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_SMS
                )
            }
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_SMS),
                0
            )
        }
        if (permission) {
            // Started before the views below are assigned; this is fine only because its results
            // arrive through the main-thread handler after onCreate returns.
            val smsThread = SmsLoadThread()
            smsThread.start()
        }
        packageManager
        countText = findViewById(R.id.progressText)
        adapter = SmsAdapter(this)
        recyclerView = findViewById(R.id.recyclerView)
        actionButton = findViewById<FloatingActionButton>(R.id.Monitor)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(adapter)
        progressDialog = ConfirmDialog()
        toolbar = findViewById(R.id.toolbar)
        toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))
        smsRules = MMKV.defaultMMKV().decodeString("sms_rules", "")
        // On first run it records the current default SMS package, so restoreDefaultSms can later
        // hand the role or screen back to it.
        if (MMKV.defaultMMKV().decodeString("default_sms", "")!!.isEmpty()) {
            MMKV.defaultMMKV()
                .encode("default_sms", Telephony.Sms.getDefaultSmsPackage(this))
        }
    }

    /**
     * Returns true for every key, so all key-up events are consumed here.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The first back press only clears the checks if any were set; back(null) closes the
            // screen only when nothing was checked.
            KeyEvent.KEYCODE_BACK -> {
                var flag = true
                for (location in messages) {
                    if (location.checked) {
                        location.checked = false
                        flag = false
                    }
                }
                selectedCount = 0
                countText.setText(R.string.message_null)
                toolbar.menu.findItem(R.id.select_all).setTitle(R.string.select_all)
                adapter.items = messages
                adapter.notifyDataSetChanged()
                actionButton.setImageResource(R.drawable.ic_action_clean)
                if (flag) {
                    back(null)
                }
            }
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun requestDefaultSms(packageName: String?) {
        val intent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager =
                getSystemService(RoleManager::class.java) as RoleManager
            val roleRequestIntent =
                roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(roleRequestIntent, 42389)
        } else {
            intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
            startActivity(intent)
        }
    }

    /**
     * Finishes first, then applies the slide-out transition when "activity_animal" is true (its
     * default).
     */
    fun back(view: View?) {
        finish()
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) overridePendingTransition(
            0,
            R.anim.slide_still
        )
    }

    fun goto_permission(view: View?) {
        NameFilter.openPermissionEditor(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Handles only request code 0 from onCreate; a grant starts the load, anything else shows the
     * empty state without loading.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0) {
            val smsThread = SmsLoadThread()
            // Assumes exactly one permission was requested with code 0. An empty grantResults, as
            // when the request is cancelled, is treated as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                smsThread.start()
            } else {
                findViewById<View>(R.id.progressBar).visibility = View.INVISIBLE
                countText.setText(R.string.message_null)
                findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Refreshes the rules each time the screen returns; the existing checks stay until the next
     * load.
     */
    override fun onResume() {
        super.onResume()
        smsRules = MMKV.defaultMMKV().decodeString("sms_rules", "")
    }

    /**
     * Scrolls to the top, then empties the list that adapter.items also holds; the adapter is not
     * notified until the reload's case 0.
     */
    fun refresh(view: View?) {
        recyclerView.scrollToPosition(0)
        messages.clear()
        val smsThread = SmsLoadThread()
        smsThread.start()
    }

    /**
     * Deletes each message by id in order, sending what 2 before each delete and posting a
     * DeleteItemRunnable after it. It then posts DeleteFinishedRunnable and sends what 1; the main
     * queue runs these in order, so the finished runnable precedes case 1. An exception ends the
     * loop silently and no what 1 follows.
     */
    inner class SmsDeleteThread(private val toDelete: ArrayList<SmsMessage>) : Thread() {
        override fun run() {
            super.run()
            try {
                for (message in toDelete) {
                    deletedCount++
                    val msg = Message.obtain()
                    msg.what = 2
                    handler.sendMessage(msg)
                    val uri = "content://sms/" + message.id
                    contentResolver.delete(Uri.parse(uri), null, null)
                    handler.post(DeleteItemRunnable(this@messageCleanActivity, message))
                }
                handler.post(DeleteFinishedRunnable(this@messageCleanActivity))
                val msg = Message.obtain()
                msg.what = 1
                handler.sendMessage(msg)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Resets selectedCount, reloads all messages and pre-checks matches, then sends what 0. A null
     * result from loadMessages throws at the !!, and the empty catch absorbs it, so no what 0 is
     * sent.
     */
    inner class SmsLoadThread : Thread() {
        override fun run() {
            super.run()
            try {
                selectedCount = 0
                messages = loadMessages(this@messageCleanActivity)!!
                if (smsRules == null) smsRules = MMKV.defaultMMKV()
                    .decodeString("sms_rules", "")!!
                // Rules are separated by '@'; a message matches when its address or body contains one
                val rules: Array<String>? =
                    Pattern.compile("\\@").split(smsRules!!)
                var count: Int
                if (rules == null) {
                    count = 0
                } else {
                    count = messages.size
                    for (j in 0 until count) {
                        val sms: SmsMessage = messages[j]
                        val s = sms.address
                        val b = sms.body
                        // Messages with a null address or body are never pre-checked.
                        if (s != null && b != null) {
                            var isChecked = false

                            for (rule in rules) {
                                if (rule.isNotEmpty() && (s.contains(rule) || b.contains(rule))) {
                                    isChecked = true
                                    break
                                }
                            }
                            if (isChecked) {
                                // Incremented on this worker thread, once per matching message
                                // however many rules match.
                                selectedCount++
                                sms.checked = true
                                messages[j] = sms
                            }
                        }
                    }
                }
                val msg = Message.obtain()
                msg.what = 0
                handler.sendMessage(msg)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Binds SmsMessage items to item_message rows and supplies fast-scroll popup text.
     */
    inner class SmsAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), PopupTextProvider {
        var items = ArrayList<SmsMessage>()
        /**
         * The popup shows the first character of the address, which needs a non-null, non-empty
         * address.
         */
        override fun getPopupText(i: Int): String {
            return items[i].address!!
                .substring(0, 1)
        }

        /**
         * Fresh click listeners are attached on every bind; the checkbox listener receives this
         * bind's position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as SmsViewHolder
            val message: SmsMessage = items[position]
            viewHolder.contentView.text = message.body
            viewHolder.addressView.text = message.address
            viewHolder.statusView.text = message.status
            viewHolder.checkBox.isChecked = message.checked
            viewHolder.checkBox.setOnClickListener(
                CheckBoxClickListener(this, message, viewHolder, position)
            )
            viewHolder.itemLayout.setOnClickListener(ItemClickListener(this, message))
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false)
            return SmsViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Looks up the row's views once so binding does not search the hierarchy again.
         */
        inner class SmsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var checkBox: CheckBox
            var addressView: TextView
            var statusView: TextView
            var contentView: TextView
            var itemLayout: ConstraintLayout

            init {
                checkBox = itemView.findViewById(R.id.chelistBox)
                addressView = itemView.findViewById(R.id.text_address)
                statusView = itemView.findViewById(R.id.status)
                itemLayout = itemView.findViewById(R.id.item_layout)
                contentView = itemView.findViewById(R.id.content)
            }
        }

    }

    companion object {
        /**
         * Static, so it is shared by every instance and outlives the activity; written from both
         * the load thread and the main thread.
         */
        @JvmField
        var selectedCount = 0

        @JvmStatic
        fun updateSelectAllTitle(activity: messageCleanActivity) {
            val selectedCount: Int = messageCleanActivity.selectedCount
            val itemCount: Int = activity.messages.size
            val menuItem = activity.toolbar.menu.findItem(R.id.select_all)
            menuItem.title =
                if (selectedCount == itemCount) "取消全选" else "全选"
        }

        @JvmStatic
        fun loadMessages(activity: messageCleanActivity): ArrayList<SmsMessage>? {
            val cResolver = activity.contentResolver
            val smsMessages = ArrayList<SmsMessage>()
            val projection = arrayOf(
                "_id",
                "address",
                "person",
                "body",
                "date",
                "read"
            )
            val cur = cResolver.query(
                activity.smsUri,
                projection,
                null,
                null,
                "date desc"
            )
            if (cur == null) {
                Log.i("ooc", "************cur == null")
                return null
            } else {
                while (cur.moveToNext()) {
                    val address =
                        cur.getString(cur.getColumnIndex("address"))
                    // The person column is read but its value is discarded.
                    cur.getString(cur.getColumnIndex("person"))
                    val content = cur.getString(cur.getColumnIndex("body"))
                    val read = cur.getString(cur.getColumnIndex("read"))
                    val id = cur.getString(cur.getColumnIndex("_id"))
                    val status = if (read == "0") "未读" else "已读"
                    val sms = SmsMessage()
                    sms.status = status
                    sms.body = content
                    sms.address = address
                    sms.id = id
                    smsMessages.add(sms)
                }
                // Closed only after the loop; an exception while reading rows leaves the cursor
                // open.
                cur.close()
            }
            return smsMessages
        }
    }
}
