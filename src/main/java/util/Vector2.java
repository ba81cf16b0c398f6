package util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * Holds coordinates, top/bottom positions and dimensions, each stored as an int and a float that
 * the setters keep in step. A value of -1 marks a field as unset.
 */
public class Vector2
{
	public int nX, nY, nTop, nBottom, nWidth, nHeight;
	public float fX, fY, fTop, fBottom, fWidth, fHeight;

	@Override
	public String toString()
	{
		String out = "";
		// Each group prints only when it is set. If none is set, every group prints with its -1
		// values.
		out += (fWidth == -1 && fHeight == -1) ? "" : "[dimen = " + fWidth + " x " + fHeight + "]";
		out += (fX == -1 && fY == -1) ? "" : "[pos = " + fX + " x " + fY + "]";
		out += (fTop == -1 && fBottom == -1) ? "" : "[top/bottom = " + fTop + " x " + fBottom + "]";
		if (out.equals(""))
		{ // No calls of functions made
			out = "[dimen = " + fWidth + " x " + fHeight + "][pos = " + fX + " x " + fY + "][top/bottom = " + fTop + " x " + fBottom + "]";
		}
		return out;
	}

	private Vector2()
	{
		// Because -1 is the unset marker, a real coordinate or size of -1 is reported as not
		// existing.
		nX = nY = -1;
		fX = fY = -1;
		nTop = nBottom = -1;
		fTop = fBottom = -1;
		nWidth = nHeight = -1;
		fWidth = fHeight = -1;
	}

	/**
	 * @return new instance of a default size (-1, -1) object for coordinate and one for dimensions
	 */
	public static Vector2 instance()
	{
		return new Vector2();
	}

	/**
	 * @param nX
	 * @param nY
	 * @return a new instance of a size object with the coordinates set
	 */
	public static Vector2 instanceCoord(int nX, int nY)
	{
		Vector2 instance = new Vector2();
		instance.coord(nX, nY);
		return instance;
	}

	/**
	 * @return new instance of a size object with the coordinates set
	 */
	public static Vector2 instanceCoord(float fX, float fY)
	{
		Vector2 instance = new Vector2();
		instance.coord(fX, fY);
		return instance;
	}

	/**
	 * @param event
	 *            the touch event to get the coordinate from
	 * @return a new instance of a size object with the coordinates set
	 */
	public static Vector2 instanceCoordFromTouchEvent(MotionEvent event)
	{
		Vector2 instance = new Vector2();
		// A null event leaves the coordinates at -1.
		if (event != null)
		{
			instance.coord(event.getX(), event.getY());
		}
		return instance;
	}

	/**
	 * @param fTop
	 * @param fBottom
	 * @return a new instance of a size object with the position values set
	 */
	public static Vector2 instancePosition(float fTop, float fBottom)
	{
		Vector2 instance = new Vector2();
		instance.position(fTop, fBottom);
		return instance;
	}

	/**
	 * @param nTop
	 * @param nBottom
	 * @return a new instance of a size object with the position values set
	 */
	public static Vector2 instancePosition(int nTop, int nBottom)
	{
		Vector2 instance = new Vector2();
		instance.position(nTop, nBottom);
		return instance;
	}

	/**
	 * @param nWidth
	 * @param nHeight
	 * @return a new instance of a size object whose dimensions have been set
	 */
	public static Vector2 instanceDimen(int nWidth, int nHeight)
	{
		Vector2 instance = new Vector2();
		instance.dimen(nWidth, nHeight);
		return instance;
	}

	/**
	 * @param fWidth
	 * @param fHeight
	 * @return a new instance of a size object whose dimensions have been set
	 */
	public static Vector2 instanceDimen(float fWidth, float fHeight)
	{
		Vector2 instance = new Vector2();
		instance.dimen(fWidth, fHeight);
		return instance;
	}

	/**
	 * @param context
	 * @return a new instance of a size object whose dimension values correspond to the device screen dimensions
	 */
	public static Vector2 instanceScreenDim(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Vector2 instance = new Vector2();
		instance.dimen(dm.widthPixels, dm.heightPixels);
		return instance;
	}

	/**
	 * @param s2
	 *            the object to copy from
	 * @return a new instance holding the values of s2, or null if s2 is null
	 */
	public static Vector2 copyByValue(@Nullable Vector2 s2)
	{
		if (s2 == null)
		{
			return null;
		}
		Vector2 s1 = new Vector2();
		// Dimensions, coordinates and positions are copied through the float setters, so the int
		// fields are derived again from the floats instead of being copied.
		s1.dimen(s2.fWidth, s2.fHeight);
		s1.coord(s2.fX, s2.fY);
		s1.position(s2.fTop, s2.fBottom);
		return s1;
	}

	/**
	 * Sets the integer dimension values
	 * 
	 * @param nWidth
	 * @param nHeight
	 * @return this instance
	 */
	public Vector2 dimen(int nWidth, int nHeight)
	{
		this.nWidth = nWidth;
		this.nHeight = nHeight;
		fWidth = nWidth;
		fHeight = nHeight;
		return this;
	}

	/**
	 * Sets the float dimension values
	 * 
	 * @param fWidth
	 * @param fHeight
	 * @return this instance
	 */
	public Vector2 dimen(float fWidth, float fHeight)
	{
		this.fWidth = fWidth;
		this.fHeight = fHeight;
		// The int copy truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
		nWidth = (int) fWidth;
		nHeight = (int) fHeight;
		return this;
	}

	/**
	 * Sets the integer coordinates
	 * 
	 * @param nX
	 * @param nY
	 * @return this instance
	 */
	public Vector2 coord(int nX, int nY)
	{
		this.nX = nX;
		this.nY = nY;
		fX = nX;
		fY = nY;
		return this;
	}

	/**
	 * Sets the float coordinate
	 */
	public Vector2 coord(float fX, float fY)
	{
		this.fX = fX;
		this.fY = fY;
		nX = (int) fX;
		nY = (int) fY;
		return this;
	}

	/**
	 * Sets the position values (top-bottom)
	 * 
	 * @param nTop
	 * @param nBottom
	 * @return this instance
	 */
	public Vector2 position(int nTop, int nBottom)
	{
		this.fTop = nTop;
		this.fBottom = nBottom;
		this.nTop = nTop;
		this.nBottom = nBottom;
		return this;
	}

	/**
	 * Sets the coordinate from the touch event (x,y)
	 */
	public Vector2 coordFromTouchEvent(MotionEvent event)
	{
		if (event != null)
		{
			coord(event.getX(), event.getY());
		}
		return this;
	}

	/**
	 * Sets the float position values
	 * 
	 * @param fTop
	 * @param fBottom
	 * @return this instance
	 */
	public Vector2 position(float fTop, float fBottom)
	{
		this.fTop = fTop;
		this.fBottom = fBottom;
		nTop = (int) fTop;
		nBottom = (int) fBottom;
		return this;
	}

	/** To make it fluent with {@link #equalDimens(int, int)} */
	public boolean equalCoords(int nX, int nY)
	{
		return this.nX == nX && this.nY == nY;
	}

	/** To make it fluent with {@link #equalDimens(float, float)} */
	public boolean equalCoords(float fX, float fY)
	{
		// This is exact float equality, so values produced by arithmetic may differ in the last
		// bit.
		return this.fX == fX && this.fY == fY;
	}

	/**
	 * @param p
	 *            the coordinate to compare with
	 * @return whether the coordinates of two points are the same
	 */
	public boolean equalCoords(Vector2 p)
	{
		if (p == null)
		{
			return false;
		}
		// Both the int and the float fields must match, so values set as 2.4 and 2.0 differ even
		// though their ints agree.
		return nX == p.nX && nY == p.nY && fX == p.fX && fY == p.fY;
	}

	/** To make it fluent with {@link #equalDimens(int, int)} */
	public boolean equalPositions(int nTop, int nBottom)
	{
		return this.nTop == nTop && this.nBottom == nBottom;
	}

	/** To make it fluent with {@link #equalDimens(float, float)} */
	public boolean equalPositions(float fTop, float fBottom)
	{
		return this.fTop == fTop && this.fBottom == fBottom;
	}

	/**
	 * @param p
	 *            the object to compare with
	 * @return whether the top and bottom positions of both objects are the same
	 */
	public boolean equalPositions(Vector2 p)
	{
		if (p == null)
		{
			return false;
		}
		return nTop == p.nTop && nBottom == p.nBottom && fTop == p.fTop && fBottom == p.fBottom;
	}

	/**
	 * @param nWidth
	 * @param nHeight
	 * @return whether the dimension of 'this' and the width and height values are equal
	 */
	public boolean equalDimens(int nWidth, int nHeight)
	{
		return this.nWidth == nWidth && this.nHeight == nHeight;
	}

	/**
	 * @param fWidth
	 * @param fHeight
	 * @return whether the dimension of 'this' and the width and height values are equal
	 */
	public boolean equalDimens(float fWidth, float fHeight)
	{
		return this.fWidth == fWidth && this.fHeight == fHeight;
	}

	/**
	 * @param size
	 *            the size object to compare with
	 * @return whether the dimensions of two sizes are the same
	 */
	public boolean equalDimens(Vector2 size)
	{
		return nWidth == size.nWidth && nHeight == size.nHeight && fWidth == size.fWidth && fHeight == size.fHeight;
	}

	/**
	 * @return the aspect ratio of width by height
	 */
	public float getAspectRatio()
	{
		// A height of 0 yields infinity or NaN here instead of throwing.
		return fWidth / fHeight;
	}

	/**
	 * Swaps the dimensions, width becomes height and vice versa
	 */
	public void swapDimensions()
	{
		// The swap goes through the float setter, so the int width and height are derived again by
		// truncation.
		dimen(fHeight, fWidth);
	}

	/**
	 * Swaps the X and Y coordinates
	 */
	public void swapCoordinates()
	{
		coord(fY, fX);
	}

	/**
	 * @return whether the coordinate values have been initialised
	 */
	public boolean coordinatesExist()
	{
		// Only the float fields are checked, so writing the int fields alone does not count as
		// set.
		return fX != -1 && fY != -1;
	}

	/**
	 * @return whether the width and height values have been initialised
	 */
	public boolean dimensionsExist()
	{
		return fWidth != -1 && fHeight != -1;
	}

	/**
	 * @return whether the position values of a point have been initialised
	 */
	public boolean positionsExist()
	{
		return fTop != -1 && fBottom != -1;
	}

	/**
	 * @return a new instance of this object with the same values (clone)
	 */
	public Vector2 cloneByValue()
	{
		Vector2 s = new Vector2();
		// Dimensions, coordinates and positions go through the float setters, so the int fields
		// are derived again from the floats.
		s.dimen(fWidth, fHeight);
		s.coord(fX, fY);
		s.position(fTop, fBottom);
		return s;
	}
}
