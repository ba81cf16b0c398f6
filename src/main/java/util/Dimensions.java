/*
 * Holds optional layout values for four margins, four paddings, a width and a height, set through
 * chainable setters that each return the same object. Every field starts at the sentinel DEFAULT,
 * and each getter that takes a defaultValue returns the caller's fallback while the field still
 * holds that sentinel, so a caller overrides only what it set. Combined setters such as margins or
 * verticalPaddings write one value to several fields at once.
 */
package util;

public class Dimensions {

	/**
	 * Sentinel that marks a field as not set; the getters compare against it by exact value, so
	 * storing this same number through a setter makes the field read as unset again.
	 */
	private int DEFAULT = -351135135;
	
	private int leftMargin, topMargin, rightMargin, bottomMargin;
	private int width, height;
	
	private int leftPadding, topPadding, rightPadding, bottomPadding;
	
	/**
	 * Starts every field at the sentinel, so a fresh object reports nothing set and each
	 * defaulting getter returns its fallback.
	 */
	public Dimensions() {
		
		leftMargin = topMargin = rightMargin = bottomMargin = DEFAULT;
		width = height = DEFAULT;
		leftPadding = topPadding = rightPadding = bottomPadding = DEFAULT;
		
	}
	
	public Dimensions leftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
		return this;
	}
	
	public Dimensions rightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
		return this;
	}
	
	public Dimensions topMargin(int topMargin) {
		this.topMargin = topMargin;
		return this;
	}
	
	public Dimensions bottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
		return this;
	}
	
	/**
	 * Writes the one value to both left and right, e.g. horizontalMargins(8) gives left 8 and
	 * right 8; top and bottom keep whatever they held.
	 */
	public Dimensions horizontalMargins(int leftMargin) {
		
		this.leftMargin = leftMargin;
		this.rightMargin = leftMargin;
		
		return this;
		
	}
	
	public Dimensions verticalMargins(int topMargin) {
		
		this.topMargin = topMargin;
		this.bottomMargin = topMargin;
		
		return this;
		
	}
	
	/**
	 * Writes the value to all four margins, overwriting any side set earlier; chain a single-side
	 * setter after it to change one side, e.g. margins(4).topMargin(10).
	 */
	public Dimensions margins(int leftMargin) {
		
		this.leftMargin = leftMargin;
		this.topMargin = leftMargin;
		this.rightMargin = leftMargin;
		this.bottomMargin = leftMargin;
		
		return this;
		
	}
	
	public Dimensions leftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
		return this;
	}
	
	public Dimensions rightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
		return this;
	}
	
	public Dimensions topPadding(int topPadding) {
		this.topPadding = topPadding;
		return this;
	}
	
	public Dimensions bottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
		return this;
	}
	
	public Dimensions horizontalPaddings(int leftPadding) {
		
		this.leftPadding = leftPadding;
		this.rightPadding = leftPadding;
		
		return this;
		
	}

	public Dimensions verticalPaddings(int topPadding) {
		
		this.topPadding = topPadding;
		this.bottomPadding = topPadding;

		return this;
		
	}

	public Dimensions paddings(int leftPadding) {
		
		this.leftPadding = leftPadding;
		this.topPadding = leftPadding;
		this.rightPadding = leftPadding;
		this.bottomPadding = leftPadding;
		
		return this;
		
	}
	
	public Dimensions width(int width) {
		this.width = width;
		return this;
	}
	
	public Dimensions height(int height) {
		this.height = height;
		return this;
	}
	
	public Dimensions square(int width) {
		
		this.width = width;
		this.height = width;
		
		return this;
		
	}
	
	/**
	 * Returns leftMargin unless it still holds the sentinel; e.g. with nothing set,
	 * getLeftMargin(5) gives 5, and after leftMargin(0) it gives 0, since zero counts as a real
	 * value here.
	 */
	public int getLeftMargin(int defaultValue) {
		
		int value = leftMargin != DEFAULT ? leftMargin : defaultValue;
		return value;
	
	}
	
	public int getRightMargin(int defaultValue) {
		
		int value = rightMargin != DEFAULT ? rightMargin : defaultValue;
		return value;
	
	}
	
	public int getTopMargin(int defaultValue) {
		
		int value = topMargin != DEFAULT ? topMargin : defaultValue;
		return value;
	
	}
	
	public int getBottomMargin(int defaultValue) {
		
		int value = bottomMargin != DEFAULT ? bottomMargin : defaultValue;
		return value;
	
	}
	
	public int getLeftPadding(int defaultValue) {
		
		int value = leftPadding != DEFAULT ? leftPadding : defaultValue;
		return value;
	
	}
	
	public int getRightPadding(int defaultValue) {
		
		int value = rightPadding != DEFAULT ? rightPadding : defaultValue;
		return value;
	
	}
	
	public int getTopPadding(int defaultValue) {
		
		int value = topPadding != DEFAULT ? topPadding : defaultValue;
		return value;
	
	}
	
	public int getBottomPadding(int defaultValue) {
		
		int value = bottomPadding != DEFAULT ? bottomPadding : defaultValue;
		return value;
	
	}

	public int getWidth(int defaultValue) {
		
		int value = width != DEFAULT ? width : defaultValue;
		return value;
			
	}
	
	/**
	 * Returns the raw field, which is the sentinel when no width was set; check isWidthAvailable
	 * first or use the defaulting overload.
	 */
	public int getWidth() {
		return width;
	}
	
	public int getHeight(int defaultValue) {
		
		int value = height != DEFAULT ? height : defaultValue;
		return value;
			
	}
	
	public int getHeight() {
		return height;
	}
	
	public boolean isWidthAvailable() {
		return width != DEFAULT;
	}
	
	public boolean isHeightAvailable() {
		return height != DEFAULT;
	}
	
	public String toString() {
		
		return "Dimensions{" + ", " + "\n" + "leftMargin=" + leftMargin + ", " + "\n" + "topMargin=" + topMargin + ", " + "\n" + "rightMargin=" + rightMargin + ", " + "\n" + "bottomMargin=" + bottomMargin + ", " + "\n" + "width=" + width + ", " + "\n" + "height=" + height + ", " + "\n" + "leftPadding=" + leftPadding + ", " + "\n"+ "topPadding=" + topPadding + ", " + "\n" + "rightPadding=" + rightPadding + ", " + "\n" + "bottomPadding=" + bottomPadding + "}";
		
	}
	
}
