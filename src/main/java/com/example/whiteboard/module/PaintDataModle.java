/*
 * Holds one whiteboard drawing event as nested plain holders: the event's kind, user, page and
 * shape identifiers, a shape bean, and a list of styled text runs. The shape bean has geometry
 * shared by every kind plus one property and definition slot per shape kind. Every value is a
 * string, so numbers and colours are parsed by the caller. Circle properties extend marker
 * properties; arrow, line and simple properties extend circle; line definitions extend arrow
 * definitions. Nothing ties a shape kind to its slots; any slot may be set, and an unset one stays
 * null.
 */
package com.example.whiteboard.module;

import java.util.List;

/**
 * 画板事件：eventType(shapeAdd/shapePositionSizeRotationChange/shapeRemove)、页、shape 及其各类属性
 */
public class PaintDataModle {
    /**
     * Event kind as text; the same holder serves every kind.
     */
    private String eventType;
    private String meetBuddyID;
    private String pageID;
    /**
     * Separate from the sharpID inside sharpBean; nothing here keeps the two equal.
     */
    private String sharpID;
    /**
     * The field and the nested class share the name sharpBean; Java keeps variable and type names
     * apart, so the name denotes the type in a type position and the field otherwise.
     */
    private sharpBean sharpBean;
    /**
     * Text runs, each with its own colour and size strings; null unless set.
     */
    private List<TextProperty> textContent;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getMeetBuddyID() {
        return meetBuddyID;
    }

    public void setMeetBuddyID(String meetBuddyID) {
        this.meetBuddyID = meetBuddyID;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getSharpID() {
        return sharpID;
    }

    public void setSharpID(String sharpID) {
        this.sharpID = sharpID;
    }

    /**
     * Null until set, so reads through it need a null check first.
     */
    public sharpBean getSharpBean() {
        return sharpBean;
    }

    public void setSharpBean(sharpBean sharpBean) {
        this.sharpBean = sharpBean;
    }

    public List<TextProperty> getTextContent() {
        return textContent;
    }

    public void setTextContent(List<TextProperty> textContent) {
        this.textContent = textContent;
    }

    /**
     * Shape bean: geometry shared by every kind, the raw definition text, and typed slots per kind
     * that all start null.
     */
    public static class sharpBean {
        private String factoryID;
        /**
         * Position, rotation and size are kept as text; for example, a width of "120.5" must be
         * parsed before any arithmetic.
         */
        private String x;
        private String y;
        private String sharpID;
        private String rotation;
        private String width;
        private String height;
        /**
         * Raw definition text kept beside the typed definition holders; setting one does not
         * update the others.
         */
        private String definitionData;
        private MarkerShapePropertyData markerShapePropertyData;
        /**
         * The marker's definition is a list of points, each an x,y string pair, whereas circle,
         * arrow and line each hold a single definition object.
         */
        private List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList;
        private CircleShapePropertyData circleShapePropertyData;
        private CircleShapeDefinitionDataBean circleShapeDefinitionDataBean;
        private ArrowShapePropertyData arrowShapePropertyData;
        private ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean;
        private LineShapePropertyData lineShapePropertyData;
        private LineShapeDefinitionDataBean lineShapeDefinitionDataBean;
        /**
         * Simple shapes have a property slot but no definition slot; text and bitmap shapes below
         * likewise have only a property slot.
         */
        private SimpleShapePropertyData simpleShapePropertyData;
        private TextShapePropertyDataData textShapePropertyDataData;
        private BitmapShapePropertyDataData bitmapShapePropertyDataData;

        public String getFactoryID() {
            return factoryID;
        }

        public void setFactoryID(String factoryID) {
            this.factoryID = factoryID;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getSharpID() {
            return sharpID;
        }

        public void setSharpID(String sharpID) {
            this.sharpID = sharpID;
        }

        public String getRotation() {
            return rotation;
        }

        public void setRotation(String rotation) {
            this.rotation = rotation;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDefinitionData() {
            return definitionData;
        }

        public void setDefinitionData(String definitionData) {
            this.definitionData = definitionData;
        }

        public MarkerShapePropertyData getMarkerShapePropertyData() {
            return markerShapePropertyData;
        }

        /**
         * Accepts any subclass too, so a circle, arrow, line or simple property holder can be
         * stored here; the declared type does not tell which was stored.
         */
        public void setMarkerShapePropertyData(MarkerShapePropertyData markerShapePropertyData) {
            this.markerShapePropertyData = markerShapePropertyData;
        }

        /**
         * May be null or empty; the list is returned as stored.
         */
        public List<MarkerShapeDefinitionDataBean> getMarkerShapeDefinitionDataBeanList() {
            return markerShapeDefinitionDataBeanList;
        }

        public void setMarkerShapeDefinitionDataBeanList(List<MarkerShapeDefinitionDataBean> markerShapeDefinitionDataBeanList) {
            this.markerShapeDefinitionDataBeanList = markerShapeDefinitionDataBeanList;
        }

        /**
         * Holds circle-level properties; an arrow, line or simple holder also fits, being
         * subclasses.
         */
        public CircleShapePropertyData getCircleShapePropertyData() {
            return circleShapePropertyData;
        }

        public void setCircleShapePropertyData(CircleShapePropertyData circleShapePropertyData) {
            this.circleShapePropertyData = circleShapePropertyData;
        }

        public CircleShapeDefinitionDataBean getCircleShapeDefinitionDataBean() {
            return circleShapeDefinitionDataBean;
        }

        public void setCircleShapeDefinitionDataBean(CircleShapeDefinitionDataBean circleShapeDefinitionDataBean) {
            this.circleShapeDefinitionDataBean = circleShapeDefinitionDataBean;
        }

        public ArrowShapePropertyData getArrowShapePropertyData() {
            return arrowShapePropertyData;
        }

        public void setArrowShapePropertyData(ArrowShapePropertyData arrowShapePropertyData) {
            this.arrowShapePropertyData = arrowShapePropertyData;
        }

        public ArrowShapeDefinitionDataBean getArrowShapeDefinitionDataBean() {
            return arrowShapeDefinitionDataBean;
        }

        /**
         * A LineShapeDefinitionDataBean also fits this slot, since it extends the arrow
         * definition.
         */
        public void setArrowShapeDefinitionDataBean(ArrowShapeDefinitionDataBean arrowShapeDefinitionDataBean) {
            this.arrowShapeDefinitionDataBean = arrowShapeDefinitionDataBean;
        }

        public LineShapePropertyData getLineShapePropertyData() {
            return lineShapePropertyData;
        }

        public void setLineShapePropertyData(LineShapePropertyData lineShapePropertyData) {
            this.lineShapePropertyData = lineShapePropertyData;
        }

        /**
         * Accepts only the line definition type, not a plain arrow definition, although both carry
         * the same five fields.
         */
        public LineShapeDefinitionDataBean getLineShapeDefinitionDataBean() {
            return lineShapeDefinitionDataBean;
        }

        public void setLineShapeDefinitionDataBean(LineShapeDefinitionDataBean lineShapeDefinitionDataBean) {
            this.lineShapeDefinitionDataBean = lineShapeDefinitionDataBean;
        }

        public SimpleShapePropertyData getSimpleShapePropertyData() {
            return simpleShapePropertyData;
        }

        /**
         * Typed as the simple subclass, so a plain circle property holder does not fit here even
         * though it has the same fields.
         */
        public void setSimpleShapePropertyData(SimpleShapePropertyData simpleShapePropertyData) {
            this.simpleShapePropertyData = simpleShapePropertyData;
        }

        public TextShapePropertyDataData getTextShapePropertyDataData() {
            return textShapePropertyDataData;
        }

        public void setTextShapePropertyDataData(TextShapePropertyDataData textShapePropertyDataData) {
            this.textShapePropertyDataData = textShapePropertyDataData;
        }

        public BitmapShapePropertyDataData getBitmapShapePropertyDataData() {
            return bitmapShapePropertyDataData;
        }

        public void setBitmapShapePropertyDataData(BitmapShapePropertyDataData bitmapShapePropertyDataData) {
            this.bitmapShapePropertyDataData = bitmapShapePropertyDataData;
        }
    }

    /**
     * Root of the property chain: alpha, line thickness, colour and HTML text, all inherited by
     * circle, arrow, line and simple properties.
     */
    public static class MarkerShapePropertyData {
        private String alpha;
        private String lineThickness;
        private String lineColor;
        private String htmlText;

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(String lineThickness) {
            this.lineThickness = lineThickness;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * One marker point, kept as strings like the rest.
     */
    public static class MarkerShapeDefinitionDataBean {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /** The marker's properties with a drop shadow and a gradient fill. */
    public static class CircleShapePropertyData extends MarkerShapePropertyData {
        /**
         * These two fields are what circle properties add; arrow, line and simple inherit all six
         * fields.
         */
        private String dropShadow;
        private String gradientFill;

        public String getDropShadow() {
            return dropShadow;
        }

        public void setDropShadow(String dropShadow) {
            this.dropShadow = dropShadow;
        }

        public String getGradientFill() {
            return gradientFill;
        }

        public void setGradientFill(String gradientFill) {
            this.gradientFill = gradientFill;
        }
    }

    /**
     * r, rx and ry are independent strings; nothing here decides which of them a drawing uses.
     */
    public static class CircleShapeDefinitionDataBean {
        private String r;
        private String rx;
        private String ry;

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getRx() {
            return rx;
        }

        public void setRx(String rx) {
            this.rx = rx;
        }

        public String getRy() {
            return ry;
        }

        public void setRy(String ry) {
            this.ry = ry;
        }
    }

    /** The same properties as CircleShapePropertyData. */
    public static class ArrowShapePropertyData extends CircleShapePropertyData {
    }

    /**
     * Five strings describing the arrow head and base, unparsed; the line definition inherits all
     * five without adding any.
     */
    public static class ArrowShapeDefinitionDataBean {
        private String arrowHead;
        private String headPercentX;
        private String headPercentY;
        private String basePercentX;
        private String basePercentY;

        public String getArrowHead() {
            return arrowHead;
        }

        public void setArrowHead(String arrowHead) {
            this.arrowHead = arrowHead;
        }

        public String getHeadPercentX() {
            return headPercentX;
        }

        public void setHeadPercentX(String headPercentX) {
            this.headPercentX = headPercentX;
        }

        public String getHeadPercentY() {
            return headPercentY;
        }

        public void setHeadPercentY(String headPercentY) {
            this.headPercentY = headPercentY;
        }

        public String getBasePercentX() {
            return basePercentX;
        }

        public void setBasePercentX(String basePercentX) {
            this.basePercentX = basePercentX;
        }

        public String getBasePercentY() {
            return basePercentY;
        }

        public void setBasePercentY(String basePercentY) {
            this.basePercentY = basePercentY;
        }
    }

    /** The same properties as CircleShapePropertyData. */
    public static class LineShapePropertyData extends CircleShapePropertyData {
    }

    /** The same properties as ArrowShapeDefinitionDataBean. */
    public static class LineShapeDefinitionDataBean extends ArrowShapeDefinitionDataBean {
    }

    /** The same properties as CircleShapePropertyData. */
    public static class SimpleShapePropertyData extends CircleShapePropertyData {
    }

    /**
     * Only HTML text; it is not in the marker chain, so text shapes have no alpha, thickness or
     * colour here.
     */
    public static class TextShapePropertyDataData {
        private String htmlText;

        public String getHtmlText() {
            return htmlText;
        }

        public void setHtmlText(String htmlText) {
            this.htmlText = htmlText;
        }
    }

    /**
     * Only an image address string.
     */
    public static class BitmapShapePropertyDataData {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * One run of text; colour and size stay strings, and the accessors keep the upper-case
     * spelling, getCOLOR and getSIZE.
     */
    public static class TextProperty {
        private String textStr;
        private String COLOR;
        private String SIZE;

        public String getTextStr() {
            return textStr;
        }

        public void setTextStr(String textStr) {
            this.textStr = textStr;
        }

        public String getCOLOR() {
            return COLOR;
        }

        public void setCOLOR(String COLOR) {
            this.COLOR = COLOR;
        }

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }
    }
}
