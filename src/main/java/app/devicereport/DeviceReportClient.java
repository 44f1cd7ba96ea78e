/*
 * Builds the RPC client for an Android context and looks up the two report services from it,
 * passing both lookups one context object that was given rpcVersion. The static lastResult is the
 * slot that ReportTask writes from its worker thread and DeviceRiskReporter polls.
 */
package app.devicereport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class DeviceReportClient implements ReportContract {

    public static DeviceReportClient instance;

    // 最近一次上报的结果，由 ReportTask 写入
    public static DataReportResult lastResult;

    public w rpcClient = null;

    /**
     * While this is null, uploadBugTrackLog returns false without sending anything.
     */
    public BugTrackMessageService bugTrackService = null;

    /**
     * While this is null, DeviceRiskReporter starts no report thread and does not wait.
     */
    public DataReportService dataReportService = null;



    public DeviceReportClient(Context context, String rpcVersion) {
        aa rpcServiceContext = new aa();
        // The same object, once given rpcVersion, is handed to both service lookups below.
        rpcServiceContext.a(rpcVersion);
        rpcClient = new h_2(context);
        bugTrackService = rpcClient.a(BugTrackMessageService.class, rpcServiceContext);
        dataReportService = rpcClient.a(DataReportService.class, rpcServiceContext);
    }


}
