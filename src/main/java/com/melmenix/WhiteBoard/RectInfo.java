/*
 * Maps whiteboard coordinates in an original page size onto a view's pixel size. setRect stores
 * the view and the page size. The two scale getters divide view size by page size per axis, and
 * both use the smaller scale while bKeepWHScale holds. getXOff and getYOff centre the scaled page
 * in the view.
 */
package com.melmenix.WhiteBoard;

import android.view.View;

public class RectInfo {

	private View drawView = null;
	private boolean bKeepWHScale = true;	//保持宽高比例,默认保持
	private boolean bAutoLandscape = false;
	private int nOrgWidth = 1;
	private int nOrgHeight = 1;

	/**
	 * Returns 1.0 until a view is set; otherwise view size over page size on one axis, e.g. a view
	 * 1000 wide over a page 2000 wide gives 0.5.
	 */
	private float getZoomScale(boolean bWidth)
	{
		float fScale = 1.0f;
		int nWidth;
		int nHeight;
			if(drawView == null)return 1.0f;
			if(bWidth) {
			// With auto-landscape, a landscape page's width pairs with the view's longer side and
			// a portrait page's with its shorter side, so page axes follow side length rather than
			// view orientation.
			if (bAutoLandscape) {
				if(nOrgWidth > nOrgHeight) {
					if (drawView.getWidth() > drawView.getHeight())
						nWidth = drawView.getWidth();
					else
						nWidth = drawView.getHeight();
				}else{
					if (drawView.getWidth() < drawView.getHeight())
						nWidth = drawView.getWidth();
					else
						nWidth = drawView.getHeight();
				}
				fScale = (float) nWidth / (float) nOrgWidth;
			}else
				fScale =  (float)drawView.getWidth() / (float)nOrgWidth;
			}else{
					if(bAutoLandscape) {
						if(nOrgWidth > nOrgHeight) {
							if (drawView.getWidth() < drawView.getHeight())
								nHeight = drawView.getWidth();
							else
								nHeight = drawView.getHeight();
						}else{
							if (drawView.getWidth() > drawView.getHeight())
								nHeight = drawView.getWidth();
							else
								nHeight = drawView.getHeight();
					}
						fScale = (float) nHeight / (float) nOrgHeight;
				}else{
							fScale = (float)drawView.getHeight() / (float)nOrgHeight;

			}
		}
		return fScale;
	}
	public void SetAutoLandscape(boolean bAuto)
	{
		bAutoLandscape = bAuto;
	}

	public void setRect(View drawView,int nOrgWidth,int nOrgHeight){
		this.drawView  = drawView;
		// A zero size is rejected and the previous sizes (initially 1) are kept, so the scale
		// divisions never divide by zero.
		if(nOrgWidth != 0 && nOrgHeight != 0) {
			this.nOrgWidth = nOrgWidth;
			this.nOrgHeight = nOrgHeight;
		} else
			System.err.println("setRect nOrgwidth or nOrgheight equals 0");
	}
	public int getOrgWidth() {
		return nOrgWidth;
	}
	public int getOrgHeight() {
		return nOrgHeight;
	}

	public float getfWidthScale() {
		float fWScale = getZoomScale(true);
		float fHScale = getZoomScale(false);
		// Example: view 1000×800, page 2000×1000 gives scales 0.5 and 0.8; both getters return
		// 0.5, and getYOff gives (800-500)/2 = 150.
		if(bKeepWHScale && fWScale > fHScale )
			fWScale = fHScale;
		return fWScale;
	}
	public float getfHeightScale() {
		float fWScale = getZoomScale(true);
		float fHScale = getZoomScale(false);
		if(bKeepWHScale && fHScale > fWScale )
			fHScale = fWScale;
		return fHScale;
	}
	public float getXOff(){
		return  drawView == null ? 0.0f : (drawView.getWidth() - nOrgWidth * getfWidthScale())/2;
	}
	public float getYOff(){
		return drawView == null ? 0.0f : (drawView.getHeight() - nOrgHeight * getfHeightScale())/2;
	}

}
