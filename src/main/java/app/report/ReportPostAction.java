package app.report;

/**
 * Inherits a null post; submitReason always throws AbstractMethodError.
 */
public class ReportPostAction extends PostReportAction {
  
  // This action provides no reason handling of its own.
  @Override public void submitReason(String reasonType) {
    throw new AbstractMethodError();
  }
  
}
