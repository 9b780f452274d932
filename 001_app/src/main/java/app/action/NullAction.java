/*
 * Does nothing but report status 1, so a command routed here completes successfully with no
 * effect.
 */
package app.action;

import android.content.Context;

public class NullAction extends BaseAction {

    public NullAction(Context context, Command command) {
        super(context, command);
    }

    @Override
    public String getTitle() {
        return "Null Action";
    }

    @Override
    public void execute() {
        setStatus(1);
    }

}
