/*
 * Turns one whiteboard event, already decoded into nested Maps and Lists, into a PaintDataModle.
 * It copies the event-level ids, then for any event type other than "shapeRemove" builds a
 * sharpBean with the shared geometry. It then fills in at most one type-specific property or
 * definition group, picked by a substring match on factoryID. Every value is stored through
 * String.valueOf, so a missing key becomes the text "null" instead of a null reference. Any
 * exception, such as a failed cast or a missing nested map, is swallowed and parse returns null.
 */
package unnamed;

import com.example.whiteboard.module.PaintDataModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：解析画板数据
 */
public class PaintDataParser {
    /**
     * These beans are working state that every parse call overwrites; the caller gets them only
     * through the returned model.
     */
    private PaintDataModle paintDataModle;
    private PaintDataModle.sharpBean sharpBean;
    //WBMarkerShapeFactory
    private PaintDataModle.MarkerShapePropertyData markerShapePropertyData;
    //WBCircleShapeFactory
    private PaintDataModle.CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
    private PaintDataModle.CircleShapePropertyData circleShapePropertyData;
    //WBlineArrowShapeFactory
    private PaintDataModle.ArrowShapePropertyData arrowShapePropertyData;
    private PaintDataModle.ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
    //WBLineShapeFactory
    private PaintDataModle.LineShapePropertyData lineShapePropertyData;
    private PaintDataModle.LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
    //WBSimpleShapeFactory
    private PaintDataModle.SimpleShapePropertyData simpleShapePropertyData;

    private PaintDataModle.TextShapePropertyDataData textShapePropertyDataData;

    private PaintDataModle.BitmapShapePropertyDataData bitmapShapePropertyDataData;

    /**
     * 解析画板事件数据，出错时返回null
     */
    public PaintDataModle parse(Map jsonBean) {
        // Stays null unless one of the two branches finishes, which is how failures reach the
        // caller.
        PaintDataModle result = null;
        try {
            paintDataModle = new PaintDataModle();
            // jsonBean.get returns Object, so String.valueOf yields the text "null" for an absent
            // key rather than throwing.
            paintDataModle.setEventType(String.valueOf(jsonBean.get("eventType")));
            paintDataModle.setMeetBuddyID(String.valueOf(jsonBean.get("MeetBuddyID")));
            paintDataModle.setPageID(String.valueOf(jsonBean.get("PageID")));
            paintDataModle.setSharpID(String.valueOf(jsonBean.get("sharpID")));
            // A removal carries only the event-level ids, so no "sharp" map is read and the shape
            // is set to null.
            if (paintDataModle.getEventType().equals("shapeRemove")) {
                paintDataModle.setSharpBean(null);
                result = paintDataModle;
            } else {
                sharpBean = new PaintDataModle.sharpBean();
                // If "sharp" is missing, sharp is null and the next get throws, which leads to a
                // null result.
                Map sharp = (Map) jsonBean.get("sharp");
                String factoryID = String.valueOf(sharp.get("factoryID"));
                sharpBean.setFactoryID(factoryID);
                sharpBean.setY(String.valueOf(sharp.get("y")));
                sharpBean.setX(String.valueOf(sharp.get("x")));
                // The nested map uses the key "shapeID", while the event level above reads
                // "sharpID".
                sharpBean.setSharpID(String.valueOf(sharp.get("shapeID")));
                sharpBean.setRotation(String.valueOf(sharp.get("rotation")));
                sharpBean.setWidth(String.valueOf(sharp.get("width")));
                sharpBean.setHeight(String.valueOf(sharp.get("height")));
                // The checks run in order and the first substring match wins. A factoryID that
                // matches none keeps only the common geometry set above.
                if (factoryID.contains("WBMarkerShapeFactory")) {
                    markerShapePropertyData = new PaintDataModle.MarkerShapePropertyData();
                    // propertyData must be a Map in every branch below; if it is absent, the first
                    // get throws and parse returns null.
                    Map propertyData = (Map) sharp.get("propertyData");
                    markerShapePropertyData.setAlpha(String.valueOf(propertyData.get("alpha")));
                    markerShapePropertyData.setLineThickness(String.valueOf(propertyData.get("lineThickness")));
                    markerShapePropertyData.setLineColor(String.valueOf(propertyData.get("lineColor")));
                    markerShapePropertyData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setMarkerShapePropertyData(markerShapePropertyData);
                    // Marker strokes are the only type whose definitionData is a List of point
                    // maps; each entry gives one x/y pair, in list order, and an empty list yields
                    // an empty point list.
                    List<PaintDataModle.MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList = new ArrayList<>();
                    List definitionData = (List) sharp.get("definitionData");
                    for (int i = 0; i < definitionData.size(); i++) {
                        PaintDataModle.MarkerShapeDefinitionDataBean markerShapeDefinitionDataBean = new PaintDataModle.MarkerShapeDefinitionDataBean();
                        // Each list element must itself be a Map with "x" and "y"; any other
                        // element type fails the cast.
                        Map point = (Map) definitionData.get(i);
                        markerShapeDefinitionDataBean.setX(String.valueOf(point.get("x")));
                        markerShapeDefinitionDataBean.setY(String.valueOf(point.get("y")));
                        markerShapeDefinitionDataBeanList.add(markerShapeDefinitionDataBean);
                    }
                    sharpBean.setMarkerShapeDefinitionDataBeanList(markerShapeDefinitionDataBeanList);

                } else if (factoryID.contains("WBCircleShapeFactory")) {
                    circleShapePropertyData = new PaintDataModle.CircleShapePropertyData();
                    // Circles read the same six style keys as arrows, lines and simple shapes;
                    // markers have no dropShadow or gradientFill.
                    Map propertyData = (Map) sharp.get("propertyData");
                    circleShapePropertyData.setDropShadow(String.valueOf(propertyData.get("dropShadow")));
                    circleShapePropertyData.setAlpha(String.valueOf(propertyData.get("alpha")));
                    circleShapePropertyData.setLineThickness(String.valueOf(propertyData.get("lineThickness")));
                    circleShapePropertyData.setLineColor(String.valueOf(propertyData.get("lineColor")));
                    circleShapePropertyData.setGradientFill(String.valueOf(propertyData.get("gradientFill")));
                    circleShapePropertyData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setCircleShapePropertyData(circleShapePropertyData);
                    circleShapeDefinitionDataBean = new PaintDataModle.CircleShapeDefinitionDataBean();
                    // For circles, definitionData is a single Map holding the radii r, rx and ry.
                    Map definitionData = (Map) sharp.get("definitionData");
                    circleShapeDefinitionDataBean.setR(String.valueOf(definitionData.get("r")));
                    circleShapeDefinitionDataBean.setRy(String.valueOf(definitionData.get("ry")));
                    circleShapeDefinitionDataBean.setRx(String.valueOf(definitionData.get("rx")));
                    sharpBean.setCircleShapeDefinitionDataBean(circleShapeDefinitionDataBean);

                } else if (factoryID.contains("WBlineArrowShapeFactory")) {
                    arrowShapePropertyData = new PaintDataModle.ArrowShapePropertyData();
                    Map propertyData = (Map) sharp.get("propertyData");
                    arrowShapePropertyData.setDropShadow(String.valueOf(propertyData.get("dropShadow")));
                    arrowShapePropertyData.setAlpha(String.valueOf(propertyData.get("alpha")));
                    arrowShapePropertyData.setLineThickness(String.valueOf(propertyData.get("lineThickness")));
                    arrowShapePropertyData.setLineColor(String.valueOf(propertyData.get("lineColor")));
                    arrowShapePropertyData.setGradientFill(String.valueOf(propertyData.get("gradientFill")));
                    arrowShapePropertyData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setArrowShapePropertyData(arrowShapePropertyData);
                    arrowShapeDefinitionDataBean = new PaintDataModle.ArrowShapeDefinitionDataBean();
                    // Arrow geometry is given as head and base positions in percent, with
                    // "arrowHead" stored alongside them.
                    Map definitionData = (Map) sharp.get("definitionData");
                    arrowShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionData.get("arrowHead")));
                    arrowShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionData.get("headPercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionData.get("basePercentY")));
                    arrowShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionData.get("basePercentX")));
                    arrowShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionData.get("headPercentX")));
                    sharpBean.setArrowShapeDefinitionDataBean(arrowShapeDefinitionDataBean);

                } else if (factoryID.contains("WBLineShapeFactory")) {
                    lineShapePropertyData = new PaintDataModle.LineShapePropertyData();
                    // Lines read the same property keys as arrows but fill the line-specific
                    // beans.
                    Map propertyData = (Map) sharp.get("propertyData");
                    lineShapePropertyData.setDropShadow(String.valueOf(propertyData.get("dropShadow")));
                    lineShapePropertyData.setAlpha(String.valueOf(propertyData.get("alpha")));
                    lineShapePropertyData.setLineThickness(String.valueOf(propertyData.get("lineThickness")));
                    lineShapePropertyData.setLineColor(String.valueOf(propertyData.get("lineColor")));
                    lineShapePropertyData.setGradientFill(String.valueOf(propertyData.get("gradientFill")));
                    lineShapePropertyData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setLineShapePropertyData(lineShapePropertyData);
                    lineShapeDefinitionDataBean = new PaintDataModle.LineShapeDefinitionDataBean();
                    // Line definitions use the same five keys as arrows.
                    Map definitionData = (Map) sharp.get("definitionData");
                    lineShapeDefinitionDataBean.setArrowHead(String.valueOf(definitionData.get("arrowHead")));
                    lineShapeDefinitionDataBean.setHeadPercentY(String.valueOf(definitionData.get("headPercentY")));
                    lineShapeDefinitionDataBean.setBasePercentY(String.valueOf(definitionData.get("basePercentY")));
                    lineShapeDefinitionDataBean.setBasePercentX(String.valueOf(definitionData.get("basePercentX")));
                    lineShapeDefinitionDataBean.setHeadPercentX(String.valueOf(definitionData.get("headPercentX")));
                    sharpBean.setLineShapeDefinitionDataBean(lineShapeDefinitionDataBean);

                } else if (factoryID.contains("WBSimpleShapeFactory")) {
                    simpleShapePropertyData = new PaintDataModle.SimpleShapePropertyData();
                    Map propertyData = (Map) sharp.get("propertyData");
                    simpleShapePropertyData.setDropShadow(String.valueOf(propertyData.get("dropShadow")));
                    simpleShapePropertyData.setAlpha(String.valueOf(propertyData.get("alpha")));
                    simpleShapePropertyData.setLineThickness(String.valueOf(propertyData.get("lineThickness")));
                    simpleShapePropertyData.setLineColor(String.valueOf(propertyData.get("lineColor")));
                    simpleShapePropertyData.setGradientFill(String.valueOf(propertyData.get("gradientFill")));
                    simpleShapePropertyData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setSimpleShapePropertyData(simpleShapePropertyData);
                    // Simple shapes keep definitionData only as its String.valueOf text, whatever
                    // type the value is.
                    sharpBean.setDefinitionData(String.valueOf(sharp.get("definitionData")));

                } else if (factoryID.contains("WBTextShapeFactory")) {
                    // Text shapes carry only htmlText, with no style or geometry beyond the common
                    // fields.
                    textShapePropertyDataData = new PaintDataModle.TextShapePropertyDataData();
                    Map propertyData = (Map) sharp.get("propertyData");
                    textShapePropertyDataData.setHtmlText(String.valueOf(propertyData.get("htmlText")));
                    sharpBean.setTextShapePropertyDataData(textShapePropertyDataData);

                } else if (factoryID.contains("wbimageShape")) {
                    bitmapShapePropertyDataData = new PaintDataModle.BitmapShapePropertyDataData();
                    Map propertyData = (Map) sharp.get("propertyData");
                    bitmapShapePropertyDataData.setImageUrl(String.valueOf(propertyData.get("ImageUrl")));
                    sharpBean.setBitmapShapePropertyDataData(bitmapShapePropertyDataData);
                }
                // The shape is attached even when no type branch matched.
                paintDataModle.setSharpBean(sharpBean);
                result = paintDataModle;
            }
        } catch (Exception e) {

        }
        return result;


    }
}
