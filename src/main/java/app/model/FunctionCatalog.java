package app.model;

import app.main.core.data.FunctionsData;
import app.main.core.model.item.FunctionsModel;
import app.tools.common.XmlUtils;

/** Function entries looked up by the key AppLauncher.openFeature opens them under. */
public class FunctionCatalog {

    /** The entry (title, icon, list id) of the feature that openFeature(context, key) opens. */
    public static FunctionsModel byKey(int key) {
        // The key is turned into a FunctionsData id first. Every field below is looked up by that
        // id.
        int id = FunctionsData.idOfKey(key);
        FunctionsModel model = new FunctionsModel();
        model.ids = id;
        model.title = FunctionsData.titleOf(id);
        model.resIcon = XmlUtils.getIconRes(id);
        // Always 1, a plain function cell.
        model.type = 1;
        model.stringXML = FunctionsData.entryOf(id);
        return model;
    }
}
