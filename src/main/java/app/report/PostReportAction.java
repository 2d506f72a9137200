/*
 * Base class for report actions created with no post, so getPost returns null for them.
 */
package app.report;

public abstract class PostReportAction extends BaseReportAction {
  
  protected PostReportAction() {
    super(null);
  }
  
}
