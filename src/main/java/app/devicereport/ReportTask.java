/*
 * Sends one data report on a worker thread and publishes the outcome in
 * DeviceReportClient.lastResult, which the calling thread polls. A thrown error is turned into a
 * failed result, so a failure ends the caller's wait instead of letting it run to the timeout.
 */
package app.devicereport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportTask implements Runnable {

    // 报告
    public final DataReportRequest request;

    // 报告client
    public final DeviceReportClient client;

    public ReportTask(DeviceReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run(){
        try {
            // On success the service's own result object becomes lastResult, and
            // DeviceRiskReporter copies its fields as they are.
            DeviceReportClient.lastResult = this.client.dataReportService.reportData(this.request);
        } catch (Throwable e) {
            // Throwable is caught, so Errors end as a failed result too, not only exceptions.
            DataReportResult failResult = new DataReportResult();
            DeviceReportClient.lastResult = failResult;
            failResult.success = false;
            StringWriter errWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(errWriter));
            // resultCode holds the fixed prefix followed by the whole printed stack trace, and
            // DeviceRiskReporter passes it on unchanged in its own result.
            failResult.resultCode = "static data rpc upload error, " + errWriter.toString();
            StringBuilder failMessage = new StringBuilder("rpc failed:");
            StringWriter logWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(logWriter));
            failMessage.append(logWriter.toString());
        }
    }
}
