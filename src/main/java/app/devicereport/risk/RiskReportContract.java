package app.devicereport.risk;

/**
 * DeviceRiskReporter 实现的接口
 */
public interface RiskReportContract {


}
