/*
 * Copies a DeviceReportRequest into the service's request model, sends it through the
 * DeviceReportClient stored in the static reportClient, and maps the reply into a
 * DeviceReportResult. The send runs on a ReportTask thread while the calling thread sleeps in 50
 * ms steps until DeviceReportClient.lastResult turns non-null or the wait runs out. Bug-track logs
 * go through the same client. reportClient must hold a DeviceReportClient before either method is
 * called.
 */
package app.devicereport.risk;

import app.devicereport.DeviceReportClient;
import app.devicereport.ReportContract;
import app.devicereport.ReportTask;
import app.devicereport.model.DeviceReportRequest;
import app.devicereport.model.DeviceReportResult;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import common.util.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRiskReporter implements RiskReportContract {

    /**
     * Both methods cast this to DeviceReportClient, so another ReportContract implementation fails
     * with ClassCastException, and null fails requireNonNull.
     */
    public static ReportContract reportClient;

    public static RiskReportContract contract;

    /**
     * 上报设备数据，并把服务端返回的结果整理为 DeviceReportResult
     * @param reportRequest
     * @return
     */
    public DeviceReportResult reportDeviceData(DeviceReportRequest reportRequest) throws InterruptedException {
        DataReportRequest request = new DataReportRequest();
        request.os = reportRequest.os;
        request.rpcVersion = reportRequest.rpcVersion;
        request.bizType = "1";
        // The four identity strings go in under fixed keys; HashMap accepts null values, so
        // missing ones are sent as null.
        request.bizData = new HashMap<String, String>();
        request.bizData.put("apdid", reportRequest.apdid);
        request.bizData.put("apdidToken", reportRequest.apdidToken);
        request.bizData.put("umidToken", reportRequest.umidToken);
        request.bizData.put("dynamicKey", reportRequest.dynamicKey);
        request.deviceData = reportRequest.deviceData;

        DeviceReportClient reportClientImpl = (DeviceReportClient) reportClient;
        Objects.requireNonNull(reportClientImpl);
        DataReportResult result;
        if (request == null) {
            result = null;
        } else {
            if (reportClientImpl.dataReportService != null) {
                // Cleared first so the loop below waits for this report's reply and does not stop
                // on an older result.
                DeviceReportClient.lastResult = null;
                new Thread(new ReportTask(reportClientImpl, request)).start();
                // 每 50 毫秒检查一次结果，最多等待约 300 秒
                for (int remainingMillis = 300000; DeviceReportClient.lastResult == null && remainingMillis >= 0; remainingMillis -= 50) {
                    // The counter runs from 300000 while it stays at or above zero, so there are
                    // at most 6001 sleeps of 50 ms, about 300.05 s; if nothing has arrived by
                    // then, result is null.
                    Thread.sleep(50L);
                }
            }
            result = DeviceReportClient.lastResult;
        }

        // With no reply, for example after the wait runs out, the caller gets null and not a
        // failed DeviceReportResult.
        if (result == null){
            return null;
        }
        // format result
        DeviceReportResult deviceReportResult = new DeviceReportResult();
        deviceReportResult.success = result.success;
        deviceReportResult.resultCode = result.resultCode;

        Map<String, String> resultData = result.resultData;
        if (resultData == null) {
            return deviceReportResult;
        }

        // Map.get gives null for any key the server left out, so each of these fields may be null.
        deviceReportResult.apdid = resultData.get("apdid");
        deviceReportResult.apdidToken = resultData.get("apdidToken");
        deviceReportResult.dynamicKey = resultData.get("dynamicKey");
        deviceReportResult.timeInterval = resultData.get("timeInterval");
        deviceReportResult.webrtcUrl = resultData.get("webrtcUrl");

        deviceReportResult.reserved = "";
        // Only the first and third characters are kept, each as a one-character string: "101"
        // gives drmSwitchFirst "1" and drmSwitchThird "1", while "10" sets only drmSwitchFirst.
        String drmSwitch = resultData.get("drmSwitch");
        if (TextUtil.isNotBlank(drmSwitch)){
            if (drmSwitch.length() > 0) {
                deviceReportResult.drmSwitchFirst = drmSwitch.charAt(0) + "";
            }
            if (drmSwitch.length() >= 3) {
                deviceReportResult.drmSwitchThird = drmSwitch.charAt(2) + "";
            }
        }

        // The check is containsKey, so a key mapped to null still sets apseDegrade to null, while
        // a missing key leaves the field untouched.
        if (resultData.containsKey("apse_degrade")) {
            deviceReportResult.apseDegrade = resultData.get("apse_degrade");
        }
        return deviceReportResult;
    }

    /**
     * 上传 bug 日志，返回服务端是否成功接收
     * @param logStr
     * @return
     * @throws JSONException
     */
    public boolean uploadBugTrackLog (String logStr) throws JSONException {
        // Stays false for blank input, a null bugTrackService, a call that throws or a blank
        // reply; only a parsed reply can give true.
        boolean uploadSuccess = false;
        DeviceReportClient reportClientImpl = (DeviceReportClient)reportClient;
        Objects.requireNonNull(reportClientImpl);
        // check param
        if (TextUtil.isBlank(logStr)) {
            return uploadSuccess;
        }

        // check service
        if (reportClientImpl.bugTrackService == null){
            return uploadSuccess;
        }

        // for bugTracker
        String s = null;
        try {
            // The log passes through TextUtil.compress before sending; any Throwable leaves s
            // null, and the blank check below turns that into false.
            s = reportClientImpl.bugTrackService.logCollect(TextUtil.compress(logStr));
        } catch (Throwable e) {
            // 上传失败时按未成功处理
        }

        if (TextUtil.isBlank(s)) {
            return uploadSuccess;
        }

        // For example {"success":true} gives true. A reply that is not a JSON object throws
        // JSONException to the caller, and so does one without a success key, since JSONObject.get
        // throws for a missing key.
        JSONObject actualResult = new JSONObject(s);
        uploadSuccess = (Boolean) actualResult.get("success");

        return uploadSuccess;
    }

}
