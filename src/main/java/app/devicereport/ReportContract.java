package app.devicereport;

/**
 * DeviceReportClient 实现的接口
 */
public interface ReportContract {


}
