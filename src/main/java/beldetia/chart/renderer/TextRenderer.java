/*
 * Draws a text label for each data set entry: a dot at the entry's pixel position, a rounded box
 * holding the entry's data text, and a leader line from the box to the dot. render converts each
 * entry to pixels with the Transformer and sizes the box with createBoundsFor. It then either
 * drops the label or shifts it upward, so that it does not overlap boxes already placed in the
 * same pass. Orientation, selective mode and colours come from the setters or from
 * applyProperties, and render reads them on its next call.
 */
package beldetia.chart.renderer;

import beldetia.chart.dataset.DataSet;
import beldetia.chart.dataset.DataSetEntry;
import beldetia.chart.model.Transformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

public class TextRenderer
    implements DataSetRenderer
{
    public static final String PROPERTY_ORIENTATION = "orientation";
    public static final String PROPERTY_SELECTIVE_RENDERING = "selective";
    
    /**
     * Dot radius in pixels; setSize keeps diameter at 2*radius+1 so the oval centres on the
     * entry's pixel.
     */
    private transient int radius = 2;
    private transient int diameter = 5;

    private Color backgroundColor = Color.white;
    private Color outlineColor = Color.gray;
    private Color fontColor = Color.black;
    
    /**
     * Boxes placed so far in the current render pass, in drawing order; render clears it at the
     * start of each pass.
     */
    private final List<Rectangle> reservedLocations = new ArrayList<Rectangle>();
    
    /**
     * Either SwingConstants.HORIZONTAL or VERTICAL; createBoundsFor leaves the box at zero size
     * for any other value.
     */
    private int orientation = SwingConstants.HORIZONTAL;
    /**
     * Padding in pixels between the text and the edge of its box, on every side.
     */
    private static final int BOUNDS = 2;
    
    private final LabelRenderer renderer = new LabelRenderer();

    /**
     * When true, a label that would overlap an earlier one is skipped; when false, it is moved
     * upward until it clears.
     */
    private boolean selective = false;

    
    @Override
    public void render(
        Graphics graphics,
        DataSet<?> source,
        Transformer transformer)
    {
        // Draws on a copy of the graphics context so that the colour changes and rotations made
        // here do not leak to the caller; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)graphics.create();
        reservedLocations.clear();
        
        for (DataSetEntry<?> entry : source)
        {
            int x = transformer.getHorizontalPixel(entry.getLocation());
            int y = transformer.getVerticalPixel(entry.getValue());
            
            Rectangle bounds = createBoundsFor(g2, entry, x, y);

            if (selective)
            {
                for (Rectangle reserved : reservedLocations)
                {
                    if (bounds.intersects(reserved))
                    {
                        bounds = null;
                        break;
                    }
                }
            }
            else
            {
                // Each box is only pushed upward, by the smaller of the two vertical overlaps. For
                // example, a box spanning y 100..116 against a reserved 90..110 first moves up 10
                // to 90..106, which still overlaps, then moves up 16 to 74..90. Rectangles that
                // merely touch at an edge do not intersect, so the loop stops there.
                for (Rectangle reserved : reservedLocations)
                {
                    // if intersection exists -> modify position
                    while (bounds.intersects(reserved))
                    {
                        int diffY = (int)Math.min(
                            reserved.getMaxY()-bounds.getMinY(),
                            bounds.getMaxY()-reserved.getMinY());
                        bounds.setLocation(bounds.x, bounds.y-diffY);
                    }
                }
            }
            
            // A null box means selective mode dropped this label, so neither the dot nor the label
            // is drawn and no space is reserved for it.
            if (bounds != null)
            {
                g2.setColor(fontColor);
                g2.fillOval(x-radius, y-radius, diameter, diameter);
                reservedLocations.add(bounds);

                // A null background or outline colour skips that part of the box.
                if (backgroundColor != null)
                {
                    g2.setColor(backgroundColor);
                    g2.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 3, 3);
                }
                if (outlineColor != null)
                {
                    g2.setColor(outlineColor);
                    g2.drawRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 3, 3);
                }
                
                // Vertical labels hang their leader line from the middle of the box's lower edge.
                // The text is drawn in a frame turned a quarter turn counter-clockwise about the
                // box's top-left corner, and the rotation is undone afterwards so that later
                // entries draw upright.
                if (SwingConstants.VERTICAL == orientation)
                {
                    g2.drawLine((int)bounds.getCenterX(), bounds.y+bounds.height, x, y);
                    g2.rotate(-Math.PI/2, bounds.x, bounds.y);
                    g2.setColor(fontColor);
                    renderer.drawText(g2, 
                        bounds.x-bounds.height+BOUNDS, 
                        bounds.y+BOUNDS, 
                        entry.getData().toString());
                    g2.rotate(Math.PI/2, bounds.x, bounds.y);
                }
                else
                {
                    g2.drawLine(bounds.x, bounds.y+bounds.height, x, y);
                    g2.setColor(fontColor);
                    renderer.drawText(g2, 
                        bounds.x+BOUNDS, 
                        bounds.y+BOUNDS, 
                        entry.getData().toString());
                }
            }
        }
        g2.dispose();
    }
    
    /**
     * Box size is the text size plus BOUNDS on each side, and the box sits above the entry. For
     * 40x12 text, a horizontal box is 44x16 at (x+2, y-16). A vertical box swaps the sides to
     * 16x44 and is centred on x, at (x-8, y-44).
     */
    private Rectangle createBoundsFor(Graphics2D g2, DataSetEntry<?> entry, int x, int y)
    {
        int w = 0;
        int h = 0;
        int startX = 0;
        int startY = 0;

        Dimension dim = renderer.getSize(entry.getData().toString());
        switch (orientation)
        {
            case SwingConstants.HORIZONTAL:
                w = (int)dim.getWidth() + (2*BOUNDS);
                h = (int)dim.getHeight() + (2*BOUNDS);
                startX = x+BOUNDS;
                startY = y - h;
                break;
                
            case SwingConstants.VERTICAL:
                w = (int)dim.getHeight()+(2*BOUNDS);
                h = (int)dim.getWidth() + (2*BOUNDS);
                startX = x - w/2;
                startY = y - h;
                break;
        }
        
        return new Rectangle(startX, startY, w, h);
    }
    
    /**
     * Returns the pixel distance from the point to the nearest entry. It compares squared
     * distances and takes a single square root at the end; an empty data set gives the square root
     * of Double.MAX_VALUE.
     */
    @Override
    public double distance(Point point, DataSet<?> source, Transformer transformer)
    {
        double result = Double.MAX_VALUE;
        for (DataSetEntry<?> entry : source)
        {
            int x = transformer.getHorizontalPixel(entry.getLocation());
            int y = transformer.getVerticalPixel(entry.getValue());
            result = Math.min(result, Math.pow(x-point.x, 2)+Math.pow(y-point.y, 2));
        }
        return Math.sqrt(result);
    }
    
    /**
     * Sets the radius of the points.
     */
    public void setSize(int size) 
    {
        radius = size;
        diameter = 2*radius+1;
    }
    
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public void setOutlineColor(Color outlineColor)
    {
        this.outlineColor = outlineColor;
    }

    public Color getFontColor()
    {
        return fontColor;
    }

    public void setFontColor(Color fontColor)
    {
        this.fontColor = fontColor;
    }

    /**
     * A null map changes nothing, and only the keys present are applied. A value of the wrong type
     * throws ClassCastException, and a null orientation or selective value fails on unboxing. A
     * null background or outline turns that part off, while a null foreground falls back to black.
     * selectionColor is applied last, so it overrides both outline and foreground given in the
     * same map.
     */
    @Override
    public void applyProperties(Map<String, Object> map)
    {
        if (map != null)
        {
            if (map.containsKey(PROPERTY_ORIENTATION))
            {
                orientation = (Integer)map.get(PROPERTY_ORIENTATION);
            }
            if (map.containsKey(PROPERTY_SELECTIVE_RENDERING))
            {
                selective = (Boolean)map.get(PROPERTY_SELECTIVE_RENDERING);
            }
            if (map.containsKey("background"))
            {
                backgroundColor = (Color)map.get("background");
            }
            if (map.containsKey("foreground"))
            {
                fontColor = (Color)map.get("foreground");
                if (fontColor == null)
                {
                    fontColor = Color.black;
                }
            }
            if (map.containsKey("outline"))
            {
                outlineColor = (Color)map.get("outline");
            }
            if (map.containsKey("selectionColor"))
            {
                outlineColor = (Color)map.get("selectionColor");
                fontColor = (Color)map.get("selectionColor");
            }
        }
    }
}
