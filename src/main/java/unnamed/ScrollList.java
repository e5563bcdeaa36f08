/*
 * Abstract menu widget driven once per frame. update reads key states from GameCanvas to move the
 * selection or scroll, and paint draws the result. Subclasses react through onSelect and onAction.
 * In display mode 0 the widget shows one item between arrows and cycles through the list; in mode
 * 1 it stacks all items with a scroll bar. itemIndices and scrollOffsets hold one entry per
 * scroller, chosen by selectedIndex. Items go in after layout, which clears them, and measureItems
 * must run before update or paint use totalHeight.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ScrollList {
	/**
	 * 0 takes input, 1 runs onSelect on the next update, 2 waits until visible is set again.
	 */
	public int state = 0;
	/**
	 * Milliseconds since the last step of a held key, shared by every direction.
	 */
	private int frameTimer;
	
	public boolean visible;
	
	private static int selectedColor = 0x00FF00;
	private static int highlightColor = 0x00FF00;

	/**
	 * Chooses the scroller entry in itemIndices and scrollOffsets, not an item.
	 */
	public int selectedIndex;
	public int displayMode;

	public int originX, originY;
	public int viewHeight;
	public int viewWidth;
	private int marginWidth;
	public int contentWidth;
	public int contentRight;
	public int contentTop;

	/**
	 * Used as the scroll bar width by layout and paint.
	 */
	public int rowHeight;

	public int frameHeight;
	public int thumbOffset;
	public int thumbLength;

	private int textX;

	public int alignFlags;

	/**
	 * In mode 0 a negative entry tells measureItems to place the view around the current item.
	 */
	public int[] scrollOffsets;
	public int totalHeight;
	private int maxRowWidth;
	
	/**
	 * MenuItem objects; itemHints gets an int pair only for items added outside mode 1.
	 */
	public Vector items;
	public Vector itemHints;
	private int[] itemTimers;
	public int[] itemIndices;
	
	/**
	 * Left and right soft-key labels; each label's coordinates are passed to onSelect when it
	 * fires.
	 */
	private String[] labels;
	private int[] labelX;
	private int[] labelY;
	
	private GameCanvas game;
	
	public int pendingX;
	public int pendingY;
	
	private int scrollDirection;
	private int lastIndex;
	
	private int itemCount;
	
	/**
	 * countOfScroller sizes the per-scroller arrays, so selectedIndex must stay below it.
	 */
	public ScrollList(GameCanvas game, int countOfScroller) {
		itemCount = countOfScroller;
		
		visible = true;
		
		scrollDirection = 0;
		lastIndex = 0;
		
		this.game = game;
		
		items = null;
		itemHints = null;
		
		itemTimers = new int[itemCount];
		itemIndices = new int[itemCount];
		scrollOffsets = new int[itemCount];
		
		// Initialize trackers
		for (int i = 0; i < itemCount; i++) {
			itemTimers[i] = 0;
			itemIndices[i] = 0;
			scrollOffsets[i] = 0;
		}
		
		labels = new String[] {"", ""};
		labelX = new int[] {-1, -1};
		labelY = new int[] {-1, -1};
		
		items = new Vector();
		itemHints = new Vector();
		
		// rowHeight must be set before setBounds, which uses it for contentRight.
		rowHeight = 5;
		marginWidth = 2;
		
		setBounds(0, 0, 240, 320);
		
		alignFlags = Graphics.HCENTER | Graphics.TOP;
	}

	public final void setAction(int action) {
		onAction(action, -1);
	}

	public abstract void onAction(int action, int hint);
	public abstract void onSelect(int x, int y);

	public void update(long elapsedTime) {
		final int scrollDelay = 250;
		
		switch (state) {
			case 0:
				
				// A fresh press steps at once; a held key then repeats every scrollDelay.
				// down, up, 2, 8
				if (game.isPressed(16) || 
						game.isPressed(8) || 
						game.isPressed(512) || 
						game.isPressed(32768)) {
					frameTimer = scrollDelay;
				}
				// left, right, 4, 6
				if (game.isPressed(32) || 
						game.isPressed(64) || 
						game.isPressed(2048) || 
						game.isPressed(8192)) {
					frameTimer = scrollDelay;
				}
				
				// Handle scrolling based on display mode
				switch (displayMode) {
					case 0:
						// Flick through menu list
						if (items.size() > 0) {
							// up, 2, left, 4
							if (game.isPressed(8) || 
									game.isHeld(8) || 
									game.isPressed(512) || 
									game.isHeld(512) || 
									game.isPressed(32) || 
									game.isHeld(32) || 
									game.isPressed(2048) || 
									game.isHeld(2048)) {
								Log.write("Up and Left");
								
								frameTimer += elapsedTime;
								if (frameTimer >= scrollDelay) {
									frameTimer = 0;
									
									// The old item's colour is reset before the index moves.
									clearHighlight(itemIndices[selectedIndex]);
									// If every item fits, the index simply wraps; otherwise the
									// scroll offset follows the selection.
									if (totalHeight <= viewHeight) {
										if (itemIndices[selectedIndex] > 0) {
											itemIndices[selectedIndex]--;
										} else {
											itemIndices[selectedIndex] = items.size() - 1;
										}
									} else {
										if (itemIndices[selectedIndex] > 0) {
											itemIndices[selectedIndex]--;
											
											// Sums the heights above the new item and pulls the
											// view up to show one font height above it. Example:
											// heights 20, font 16 and index 3 give 60, so an
											// offset above 44 becomes 44.
											int offset = 0;
											for (int i = 0; i < itemIndices[selectedIndex]; i++) {
												offset += ((MenuItem)items.elementAt(i)).height;
											}
											
											if (scrollOffsets[selectedIndex] > offset - Resources.font.getHeight()) {
												scrollOffsets[selectedIndex] = offset - Resources.font.getHeight();
												
												if (scrollOffsets[selectedIndex] < 0) {
													scrollOffsets[selectedIndex] = 0;
												}
											}
										} else {
											// Wrapping to the last item scrolls to the bottom, and
											// the clamp leaves the offset at totalHeight -
											// viewHeight.
											itemIndices[selectedIndex] = items.size() - 1;
											
											scrollOffsets[selectedIndex] = (totalHeight + Resources.font.getHeight()) - viewHeight;
											
											if (scrollOffsets[selectedIndex] > totalHeight - viewHeight) {
												scrollOffsets[selectedIndex] = totalHeight - viewHeight;
											}
										}
									}
									
									updateScrollThumb();
								}
							}
							// down, 8, right, 6
							if (game.isPressed(16) || 
									game.isHeld(16) || 
									game.isPressed(32768) || 
									game.isHeld(32768) || 
									game.isPressed(64) || 
									game.isHeld(64) || 
									game.isPressed(8192) || 
									game.isHeld(8192)) {
								
								Log.write("Down and right");
								
								frameTimer += elapsedTime;
								if (frameTimer >= scrollDelay) {
									frameTimer = 0;
									
									clearHighlight(itemIndices[selectedIndex]);
									if (totalHeight <= viewHeight) {
										if (itemIndices[selectedIndex] < items.size() - 1) {
											itemIndices[selectedIndex]++;
										} else {
											itemIndices[selectedIndex] = 0;
										}
									} else {
										if (itemIndices[selectedIndex] < items.size() - 1) {
											itemIndices[selectedIndex]++;
											
											// Sums heights through the new item and scrolls just
											// enough to show it plus one font height. Example:
											// heights 20, index 3, font 16 and viewHeight 90 need
											// 96 visible, so offset 0 becomes 6.
											int offset = 0;
											for (int i = 0; i < itemIndices[selectedIndex] + 1; i++) {
												offset += ((MenuItem)items.elementAt(i)).height;
											}
											
											if (scrollOffsets[selectedIndex] + viewHeight < offset + Resources.font.getHeight()) {
												scrollOffsets[selectedIndex] = (offset + Resources.font.getHeight()) - viewHeight;
												
												if (scrollOffsets[selectedIndex] > totalHeight - viewHeight) {
													scrollOffsets[selectedIndex] = totalHeight - viewHeight;
												}
											}
										} else {
											// Wrapping to the first item returns the view to the
											// top.
											itemIndices[selectedIndex] = 0;
											
											scrollOffsets[selectedIndex] = 0;
										}
									}
									
									updateScrollThumb();
								}
							}
						}
						break;
					case 1:
						// Scroll through content
						if (items.size() > 0 && totalHeight > viewHeight) {
							// up, 2
							if (game.isPressed(8) || 
									game.isHeld(8) || 
									game.isPressed(512) || 
									game.isHeld(512)) {
								frameTimer += elapsedTime;
								// Content moves 6 pixels every 50 milliseconds while a key is
								// held, kept between 0 and totalHeight - 1 - viewHeight.
								if (frameTimer >= 50) {
									frameTimer = 0;
									
									if (scrollOffsets[selectedIndex] > 0) {
										scrollOffsets[selectedIndex] -= 6;
										
										if (scrollOffsets[selectedIndex] < 0) {
											scrollOffsets[selectedIndex] = 0;
										}
									}
									updateScrollThumb();
								}
							}
							// down, 8
							if (game.isPressed(16) || 
									game.isHeld(16) || 
									game.isPressed(32768) || 
									game.isHeld(32768)) {
								
								frameTimer += elapsedTime;
								if (frameTimer >= 50) {
									frameTimer = 0;
									
									if (scrollOffsets[selectedIndex] < totalHeight - 1 - viewHeight) {
										scrollOffsets[selectedIndex] += 6;
										if (scrollOffsets[selectedIndex] > totalHeight - 1 - viewHeight) {
											scrollOffsets[selectedIndex] = totalHeight - 1 - viewHeight;
										}
									}
									
									updateScrollThumb();
								}
							}
						}
						break;
				}
				
				// left soft key, fire, 5; on the press only, so a held key does not act again on the next screen
				if (game.isPressed(1) || 
						game.isPressed(4) || 
						game.isPressed(4096)) {
					runLabelAction(0);
				}
				// right soft key
				if (game.isPressed(2) || 
						game.isPressed(4194304)) {
					runLabelAction(1);
				}
				
				break;
				
			// onSelect runs one frame after activation; if it clears visible, the widget idles in
			// state 2.
			case 1:
				onSelect(pendingX, pendingY);
				
				if (visible) {
					state = 0;
				} else {
					state = 2;
				}
				break;
				
			case 2:
				if (visible) {
					state = 0;
				}
				break;
		}
	}

	public void paint(Graphics g) {
		int offset;
		MenuItem item;

		switch (state) {

			case 0:
				// Paint the content based on display mode
				g.setClip(originX, originY, contentWidth, viewHeight);
				// The single-item view needs at least one item. It centres the current item
				// vertically and puts arrows half its width from textX.
				if (displayMode != 1) {
					MenuItem curItem = (MenuItem) items.elementAt(itemIndices[selectedIndex]);
					
					int rowY = originY + ((viewHeight - curItem.height) / 2);
					curItem.paint(g, textX, rowY, alignFlags);
					
					int halfWidth = (curItem.width >> 1);
					
					g.drawString("< ", textX - halfWidth, rowY, Graphics.RIGHT | Graphics.TOP);
					g.drawString(" >", textX + halfWidth, rowY, Graphics.LEFT | Graphics.TOP);
				} else {
					// Stacks items from the top, shifted by the scroll offset and centred when
					// they all fit; isVisible skips items outside the view.
					offset = 0;
					int yOffset = 0;
					
					if (totalHeight < viewHeight) {
						yOffset = (viewHeight - totalHeight) / 2;
					}
		
					for (int i = 0; i < items.size(); i++) {
						item = (MenuItem) items.elementAt(i);
		
						if (item.isVisible(
								originY + yOffset + (offset - scrollOffsets[selectedIndex]),
								originY,
								viewHeight)) {
							item.paint(
									g, 
									textX, 
									originY + yOffset + (offset - scrollOffsets[selectedIndex]),
									alignFlags);
						}
		
						offset += item.height;
					}
					
					// Clear the clip
					g.setClip(0, 0, 240, 320);
					
					// The bar sits at contentRight, in the width layout reserved, with the thumb
					// inset by 2 pixels.
					if (totalHeight > viewHeight) {
						g.setColor(selectedColor);
						g.drawRect(contentRight, contentTop, rowHeight, frameHeight - 1);
		
						g.setColor(highlightColor);
						g.fillRect(contentRight + 2, contentTop + 2 + thumbOffset, rowHeight - 3, thumbLength);
					}
				}
			
				// Labels draw below viewHeight, in the strip setBounds reserved, so the clip is
				// widened first.
				g.setClip(0, 0, 240, 320);
			
				// Draw labels
				g.setFont(Resources.font);
				g.setColor(0x00FF00);
				if (labels[0] != "")
					g.drawString(labels[0], originX, originY + viewHeight, Graphics.TOP | Graphics.LEFT);
				if (labels[1] != "")
					g.drawString(labels[1], originX + viewWidth, originY + viewHeight, Graphics.TOP | Graphics.RIGHT);
	
				break;
			case 1:
				break;
		}
	}

	/**
	 * Deferred: onSelect receives these coordinates on the next update.
	 */
	public void setPendingAction(int x, int y) {
		pendingX = x;
		pendingY = y;
		state = 1;
	}
	
	public final void setLabel(int index, String label, int x, int y) {
		labels[index] = label;
		labelX[index] = x;
		labelY[index] = y;
	}
	
	public final void runLabelAction(int index) {
		if (labels[index] != "") {
			setPendingAction(labelX[index], labelY[index]);
		}
	}
	
	/**
	 * Scales the thumb position and length from the scroll offset and view height over
	 * totalHeight, in a track of frameHeight - 3. Example: offset 50, view and frame 103, total
	 * 400 give offset 12 and length 25.
	 */
	public final void updateScrollThumb() {
		
		if (totalHeight > viewHeight) {
			thumbOffset = (scrollOffsets[selectedIndex] * (frameHeight - 3))
					/ totalHeight;
			thumbLength = (viewHeight * (frameHeight - 3)) / totalHeight;
		} else {
			thumbOffset = 0;
			thumbLength = frameHeight - 3;
		}
	}
	
	/**
	 * Restores colour 0x00FF00 on the item losing the selection.
	 */
	public final void clearHighlight(int index) {
		MenuItem item = (MenuItem)items.elementAt(index);
		item.color = 0x00FF00;
	}

	/**
	 * Prepares for new content. It needs setBounds first: it reserves the scroll bar width, sets
	 * textX from alignFlags, empties items, hints and labels, and leaves displayMode at -1 for the
	 * caller to set.
	 */
	public final void layout() {
		contentWidth = (viewWidth - rowHeight) - marginWidth; 
		contentRight = (originX + viewWidth) - rowHeight;

		// If the alignment flags include Graphics.HCENTER, calculate x-coordinate by offsetting by half the content width
		if ((alignFlags & Graphics.HCENTER) != 0) {
			textX = originX + (contentWidth >> 1);
		} else {
			textX = originX;
		}
		
		items.setSize(0);
		itemHints.setSize(0);
		
		// Reset the label values
		setLabel(0, "", -1, -1);
		setLabel(1, "", -1, -1);
		
		displayMode = -1;
	}

	/**
	 * Run after adding items. It sets totalHeight, narrows the content when a bar is needed,
	 * places the scroll offset and refreshes the thumb.
	 */
	public final void measureItems() {
		MenuItem item;
		
		totalHeight = 0;
		maxRowWidth = 0;
		
		for (int i = 0; i < items.size(); i++) {
			item = (MenuItem) items.elementAt(i);
			
			totalHeight += item.height;
			
			if (item.width > maxRowWidth)
				maxRowWidth = item.width;
		}
		
		if (totalHeight <= viewHeight) {
			contentWidth = viewWidth;
		} else {
			contentWidth = viewWidth - rowHeight - marginWidth;
		}
		
		if (displayMode == 0) {
			// The view is placed one font height above the current item and clamped to the
			// content.
			if (scrollOffsets[selectedIndex] < 0) {
				if (totalHeight > viewHeight) {
					int offset = 0;
					for (int i = 0; i < itemIndices[selectedIndex]; i++) {
						offset += ((MenuItem)items.elementAt(i)).height;
					}
					
					scrollOffsets[selectedIndex] = offset - Resources.font.getHeight();
					
					if (scrollOffsets[selectedIndex] < 0) {
						scrollOffsets[selectedIndex] = 0;
					}
					
					if (scrollOffsets[selectedIndex] > totalHeight - viewHeight) {
						scrollOffsets[selectedIndex] = totalHeight - viewHeight;
					}
				} else {
					scrollOffsets[selectedIndex] = 0;
				}
			}
		}
		// Mode 1 always opens at the top.
		if (displayMode == 1) {
			scrollOffsets[selectedIndex] = 0;
		}
		
		updateScrollThumb();
	}

	public final void addItem(MenuItem item) {
		addItemWithHints(item, -1, -1);
	}

	public final void addItemWithHint(MenuItem item, int menuHint) {
		addItemWithHints(item, menuHint, -1);
	}

	/**
	 * Outside mode 1, each item gets {menuHint, cmd} in itemHints at the same index; in mode 1 no
	 * hint is stored.
	 */
	public final void addItemWithHints(MenuItem item, int menuHint, int cmd) {
		if (displayMode != 1) {
			// Store item hints in separate vector
			if (itemHints == null) {
				itemHints = new Vector();
			}
			
			int[] itemHint = {menuHint,	cmd};
			itemHints.addElement(itemHint);
		}
		items.addElement(item);
	}

	/**
	 * frameHeight is taken after the label strip is removed, so height 320 with a 20-pixel font
	 * gives 300 for both.
	 */
	public final void setBounds(int x, int y, int width, int height) {
		originX = x;
		originY = y;
		viewWidth = width;
		viewHeight = height;
		
		// Leave room for the labels below the view
		viewHeight -= Resources.font.getHeight();
		
		contentRight = (originX + viewWidth) - rowHeight;
		contentTop = originY;
		frameHeight = viewHeight;
	}

}
