package com.norlelor.tileui.group;

import android.text.TextUtils;
import android.view.View.MeasureSpec;

import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.utils.ObjectPools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Positions tiles by string rules that name sibling ids or parent edges. Each pass orders tiles so
 * that anchors resolve before the tiles that depend on them.
 */
public class GroupLayout extends BaseLayout {

  // Indices into the rule array of RuleParams
  private static final int LEFT_OF = 0;
  private static final int RIGHT_OF = 1;
  private static final int ABOVE = 2;
  private static final int BELOW = 3;
  private static final int ALIGN_LEFT = 5;
  private static final int ALIGN_TOP = 6;
  private static final int ALIGN_RIGHT = 7;
  private static final int ALIGN_BOTTOM = 8;
  private static final int ALIGN_PARENT_LEFT = 9;
  private static final int ALIGN_PARENT_TOP = 10;
  private static final int ALIGN_PARENT_RIGHT = 11;
  private static final int ALIGN_PARENT_BOTTOM = 12;
  private static final int CENTER_IN_PARENT = 13;
  private static final int CENTER_HORIZONTAL = 14;
  private static final int CENTER_VERTICAL = 15;

  private final DependencyGraph dependencyGraph = new DependencyGraph();
  private Tile[] verticalTiles;
  private Tile[] horizontalTiles;

  public GroupLayout(IGroup group) {
      super(group);
  }

  @Override
  public String getName() {
    return "relative";
  }

  /**
   * Rebuilds both dependency orders from the current tiles. The arrays are reallocated only when
   * the tile count changes.
   */
  private void sortTiles() {
    IGroup layoutViewGroup = group;
    final int count = layoutViewGroup.getTileCount();
    if (verticalTiles == null || verticalTiles.length != count) {
      verticalTiles = new Tile[count];
    }
    if (horizontalTiles == null || horizontalTiles.length != count) {
      horizontalTiles = new Tile[count];
    }

    final DependencyGraph graph = dependencyGraph;
    graph.clear();

    for (int i = 0; i < count; i++) {
       final Tile child = layoutViewGroup.getTileAt(i); 
      graph.addTile(child);
      RuleParams params = (RuleParams) child.getLayoutParams();
      // Clearing the flag here means hasDirtyTile stays false until a rule is edited again, so the
      // next measure skips the re-sort.
      params.rulesChanged = false;
    }

    // Each order follows only the dependencies named by its own rule set, so a tile may sit in
    // different positions in the two arrays.
    graph.sortInto(verticalTiles, GroupUtils.gravityFlags);
    graph.sortInto(horizontalTiles, GroupUtils.layoutFlags);
  }

  /**
   * Returns true as soon as any tile has edited rules since the last sort.
   */
  private boolean hasDirtyTile() {
    IGroup group = this.group;
    final int count = group.getTileCount();
    for (int i = 0; i < count; i++) {
      final Tile child = group.getTileAt(i);
      RuleParams params = (RuleParams) child.getLayoutParams();
      if (params.rulesChanged) {
        return true;
      }
    }
    return false;
  }



  @Override
  public void measure(int widthMeasureSpec, int heightMeasureSpec) {
    final int count = group.getTileCount();

    // Re-sort when a tile was added or removed, or when any rule changed.
    if (verticalTiles == null || verticalTiles.length != count ||
            horizontalTiles == null || horizontalTiles.length != count ||
            hasDirtyTile()) {
      sortTiles();
    }

    int mode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    int width = 0;
    int height = 0;

    // -1 marks an unbounded dimension
    if (mode == MeasureSpec.UNSPECIFIED) {
      sizeWidth = -1;
    }
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      sizeHeight = -1;
    }
    if (mode == MeasureSpec.EXACTLY) {
      width = sizeWidth;
    }
    if (heightMode == MeasureSpec.EXACTLY) {
      height = sizeHeight;
    }

    // 计算横向坐标
    for (final Tile tile : horizontalTiles) {
      // Tiles with visibility -2 get no bounds this pass and are skipped again in layout.
      if (tile.getVisibility() == Tile.GONE) {
        continue;
      }

      final boolean isAlwaysFocusable = tile.isValid();
      if (isAlwaysFocusable) {
        RuleParams rules = (RuleParams)tile.getLayoutParams();
        String[] rulesArray = rules.getRules();
        resolveHorizontalEdges(rules, sizeWidth, rulesArray);
        // The horizontal pass measures first so that resolveHorizontal has a width to work with.
        // The height given here is only a bound from the parent.
        measureTileWrapped(tile, rules, sizeWidth, sizeHeight);
        resolveHorizontal(tile, rules, sizeWidth);
      }
    }
        // 计算纵向坐标
    for (final Tile tile : verticalTiles) {
      if (tile.getVisibility() == Tile.GONE) {
        continue;
      }

      final boolean isAlwaysFocusable = tile.isValid();
      if (isAlwaysFocusable) {
        RuleParams rules = (RuleParams) tile.getLayoutParams();
        // The vertical pass runs after every horizontal edge is fixed, so measureTile sees final
        // left and right values.
        resolveVerticalEdges(rules, sizeHeight);
        // This remeasure produces the final size on both axes.
        measureTile(tile, rules, sizeWidth, sizeHeight);
        resolveVertical(tile, rules, sizeHeight);
      }
    }

    // A dimension stays 0 unless its spec was EXACTLY.
    group.setMeasuredSize(width, height);
  }


  /**
   * Fills whichever vertical edge is still unset from the measured height. With no edge set, the
   * tile is either centered or placed at top padding plus margin.
   */
  private boolean resolveVertical(final Tile tile, RuleParams rules, int myHeight) {
    String[] rulesArray = rules.getRules();
    if (rules.top == Integer.MIN_VALUE && rules.bottom != Integer.MIN_VALUE) {
      rules.top = rules.bottom - tile.getMeasuredHeight();
    } else if (rules.top != Integer.MIN_VALUE && rules.bottom == Integer.MIN_VALUE) {
      rules.bottom = rules.top + tile.getMeasuredHeight();
    } else if (rules.top == Integer.MIN_VALUE && rules.bottom == Integer.MIN_VALUE) {
      if (GroupUtils.parseBoolean(rulesArray[CENTER_IN_PARENT])
              || GroupUtils.parseBoolean(rulesArray[CENTER_VERTICAL])) {
        // The tile is centered in the full parent height, for example (200 - 50) / 2 gives top 75.
        centerVertically(tile, rules, myHeight);
        return true;
      } else {
        rules.top = group.getPaddingTop() + rules.topMargin;
        rules.bottom = rules.top + tile.getMeasuredHeight();
      }
    }
    return GroupUtils.parseBoolean(rulesArray[ALIGN_PARENT_BOTTOM]);
  }

  private static void centerHorizontally(final Tile tile, RuleParams rules,
                                         int myWidth) {
    int childWidth = tile.getMeasuredWidth();
    // For a parent width of 300 and a child width of 100, left is 100 and right is 200.
    rules.left = (myWidth - childWidth) / 2;
    rules.right = rules.left + childWidth;
  }

  private static void centerVertically(final Tile tile, RuleParams rules,
                                       int myHeight) {
    int childHeight = tile.getMeasuredHeight();
    rules.top = (myHeight - childHeight) / 2;
    rules.bottom = rules.top + childHeight;
  }


  /**
   * This is the horizontal mirror of resolveVertical, working from the measured width.
   */
  private boolean resolveHorizontal(Tile tile, RuleParams rules,
                                      int myWidth) {
    String[] rulesArray = rules.getRules();
      if (rules.left == Integer.MIN_VALUE && rules.right != Integer.MIN_VALUE) {
        rules.left = rules.right - tile.getMeasuredWidth();
      } else if (rules.left != Integer.MIN_VALUE && rules.right == Integer.MIN_VALUE) {
        rules.right = rules.left + tile.getMeasuredWidth();
      } else if (rules.left == Integer.MIN_VALUE && rules.right == Integer.MIN_VALUE) {
        if (GroupUtils.parseBoolean(rulesArray[CENTER_IN_PARENT])
                || GroupUtils.parseBoolean(rulesArray[CENTER_HORIZONTAL])) {
          centerHorizontally(tile, rules, myWidth);
          return true;
        } else {
          rules.left = group.getPaddingLeft() + rules.leftMargin;
          rules.right = rules.left + tile.getMeasuredWidth();
        }
      }
      return GroupUtils.parseBoolean(rulesArray[21]);
  }


  /**
   * Returns null when the rule is empty, the id is unknown, or the tile carries other params.
   */
  private RuleParams findLayoutParams(String[] rules, int conor) {
      Tile tile = findTileById(rules, conor);
      if(tile != null && tile.getLayoutParams() instanceof RuleParams)
        return (RuleParams) tile.getLayoutParams();
      return null;
  }

    /**
     * Ids are matched against the tiles registered in the last sort. Tiles with empty ids can
     * never act as anchors.
     */
    private Tile findTileById(final String[] rules, final int anchorIndex) {
        Tile v = null;
        String rawAnchor = rules[anchorIndex];

        if (!TextUtils.isEmpty(rawAnchor)) {
            DependencyGraph.GraphNode node = dependencyGraph.nodesById.get(rawAnchor);
            if (node == null) {
                return v;
            }
            v = node.tile;
            // A hidden anchor is replaced by its own anchor of the same rule
            while (v.getVisibility() == 8) {
                // A hidden anchor without its own rule at this index ends the search with no
                // anchor.
                String[] anchorRules = ((RuleParams) v.getLayoutParams()).getRules();
                node = dependencyGraph.nodesById.get(anchorRules[anchorIndex]);
                if (node == null) {
                    return null;
                }
                v = node.tile;
            }
        }
        return v;
    }

  /**
   * Both edges start unset. Later steps overwrite earlier ones, so ALIGN_LEFT wins over RIGHT_OF
   * and ALIGN_PARENT_LEFT wins over both.
   */
  private void resolveHorizontalEdges(RuleParams rules, int myWidth, String[] rulesArray) {

    rules.left = Integer.MIN_VALUE;
    rules.right = Integer.MIN_VALUE;


    final int paddingRight = group.getPaddingRight();
    final int paddingLeft = group.getPaddingLeft();

    RuleParams anchorRule = findLayoutParams(rulesArray,LEFT_OF);
    if (anchorRule != null) {
      // Both margins are kept between the two tiles. For an anchor at left 200 with leftMargin 4
      // and an own rightMargin 6, right becomes 190.
      rules.right = anchorRule.left -(anchorRule.leftMargin + rules.rightMargin);
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[LEFT_OF]) && myWidth >= 0){
      rules.right = myWidth - paddingRight - rules.rightMargin;
    }

    anchorRule = findLayoutParams(rulesArray,RIGHT_OF);
    if (anchorRule != null) {
      // For an anchor right of 100 with rightMargin 4 and an own leftMargin 6, left becomes 110.
      rules.left = anchorRule.right + (anchorRule.rightMargin + rules.leftMargin);
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[RIGHT_OF])) {
      rules.left = paddingLeft + rules.leftMargin;
    }

    anchorRule = findLayoutParams(rulesArray,ALIGN_LEFT);
    if (anchorRule != null) {
      rules.left = anchorRule.left + rules.leftMargin;
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[ALIGN_LEFT])) {
      rules.left = paddingLeft + rules.leftMargin ;
    }

    anchorRule = findLayoutParams(rulesArray,ALIGN_RIGHT);
    if (anchorRule != null) {
      rules.right = anchorRule.right - rules.rightMargin;

    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[ALIGN_RIGHT]) && myWidth >= 0) {
      rules.right = myWidth - paddingRight - rules.rightMargin;
    }

    if (GroupUtils.parseBoolean(rulesArray[ALIGN_PARENT_LEFT])) {
      rules.left = paddingLeft + rules.leftMargin;
    }

    // The right edge of an unbounded parent is unknown, so the right edge stays unset.
    if (GroupUtils.parseBoolean(rulesArray[ALIGN_PARENT_RIGHT])) {
      if (myWidth >= 0) {
        rules.right = myWidth - paddingRight - rules.rightMargin;
      }
    }
  }

  /**
   * Same override order as resolveHorizontalEdges, applied to top and bottom.
   */
  private void resolveVerticalEdges(RuleParams rules, int myHeight) {
    String[] rulesArray = rules.getRules();
    final int paddingBottom = group.getPaddingBottom();
    final int paddingTop = group.getPaddingTop();

    rules.top = Integer.MIN_VALUE;
    rules.bottom = Integer.MIN_VALUE;

    RuleParams anchorRule = findLayoutParams(rulesArray,ABOVE);
    if (anchorRule != null) {
      rules.bottom = anchorRule.top - (anchorRule.topMargin + rules.bottomMargin);
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[ABOVE]) && myHeight>=0) {
      rules.bottom = myHeight - paddingBottom - rules.bottomMargin;
    }

    anchorRule = findLayoutParams(rulesArray,BELOW);
    if (anchorRule != null) {
      rules.top = anchorRule.bottom + (anchorRule.bottomMargin + rules.topMargin);
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[BELOW])) {
      rules.top = paddingTop + rules.topMargin;
    }

    anchorRule = findLayoutParams(rulesArray,ALIGN_TOP);
    if (anchorRule != null) {
      rules.top = anchorRule.top + rules.topMargin;
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[ALIGN_TOP])) {
      rules.top = paddingTop +rules.topMargin;
    }

    anchorRule = findLayoutParams(rulesArray,ALIGN_BOTTOM);
    if (anchorRule != null) {
      rules.bottom = anchorRule.bottom - rules.bottomMargin;
    } else if (rules.alignWithParent && !TextUtils.isEmpty(rulesArray[ALIGN_BOTTOM]) && myHeight >= 0) {
      rules.bottom = myHeight - paddingBottom - rules.bottomMargin;
    }

    if (GroupUtils.parseBoolean(rulesArray[ALIGN_PARENT_TOP])) {
      rules.top = paddingTop + rules.topMargin;
    }

    if (GroupUtils.parseBoolean(rulesArray[ALIGN_PARENT_BOTTOM])) {
      if (myHeight >= 0) {
        rules.bottom = myHeight - paddingBottom - rules.bottomMargin;
      }
    }
  }

  private void measureTile(Tile tile, RuleParams rules, int myWidth, int myHeight) {

    final int childWidthMeasureSpec = getChildMeasureSpec(rules.left,
            rules.right, rules.width, rules.leftMargin, rules.rightMargin,
            group.getPaddingLeft(), group.getPaddingRight(), myWidth);
    final int childHeightMeasureSpec = getChildMeasureSpec(rules.top,
            rules.bottom, rules.height, rules.topMargin, rules.bottomMargin,
            group.getPaddingTop(), group.getPaddingBottom(), myHeight);
    tile.measure(childWidthMeasureSpec, childHeightMeasureSpec);

  }


  /**
   * Integer.MIN_VALUE marks an unresolved edge, and a negative mySize means the parent is
   * unbounded. A size of -1 is match parent and -2 is wrap content.
   */
  private int getChildMeasureSpec(int childStart, int childEnd,
                                  int childSize, int startMargin, int endMargin, int startPadding,
                                  int endPadding, int mySize) {
    int childSpecMode = MeasureSpec.EXACTLY;
    int childSpecSize = 0;
    if (mySize >= 0) {
      // Space between the resolved edges, falling back to the padded parent edges
      int maxAvailable = (childEnd == Integer.MIN_VALUE ? mySize - endPadding - endMargin : childEnd)
              - (childStart == Integer.MIN_VALUE ? startPadding + startMargin : childStart);
      // Take a parent of 300 with paddings 10/10, margins 5/5 and no edges set: (300-10-5) -
      // (10+5) gives 270, and a childSize of 100 becomes EXACTLY 100.
      if (childStart != Integer.MIN_VALUE && childEnd != Integer.MIN_VALUE) {
        childSpecSize = Math.max(0, maxAvailable);
      } else if (childSize >= 0) {
        childSpecSize = (maxAvailable >= 0) ? Math.min(maxAvailable,
                childSize) : childSize;
      } else if (childSize == -1) {           // match parent
        childSpecSize = Math.max(0, maxAvailable);
      } else if (childSize == -2) {           // wrap content
        if (maxAvailable >= 0) {
          childSpecSize = maxAvailable;
          childSpecMode = MeasureSpec.AT_MOST;
        } else {
          childSpecMode = MeasureSpec.UNSPECIFIED;
        }
      } else {
        childSpecMode = MeasureSpec.UNSPECIFIED;
      }
    } else {
      // With both edges set, the size is their distance clamped at 0. Otherwise only a fixed size
      // is honoured.
      if (childStart != Integer.MIN_VALUE && childEnd != Integer.MIN_VALUE) {
        childSpecSize = Math.max(0, childEnd - childStart);
      } else if (childSize >= 0) {
        childSpecSize = childSize;
      } else {
        childSpecMode = MeasureSpec.UNSPECIFIED;
      }
    }
    return MeasureSpec.makeMeasureSpec(childSpecSize, childSpecMode);
  }

  /**
   * Used before the vertical edges are known, so the height is bounded by the parent content area
   * alone.
   */
  private void measureTileWrapped(Tile tile, RuleParams rules, int myWidth,int myHeight) {
      final int childWidthMeasureSpec = getChildMeasureSpec(rules.left,
              rules.right, rules.width, rules.leftMargin, rules.rightMargin,
              group.getPaddingLeft(), group.getPaddingRight(), myWidth);

      // A height of 200 with paddings 10/10 and margins 5/5 gives 170. Negative results clamp to
      // 0.
      final int measuredMaxHeight = Math.max(0,myHeight - group.getPaddingTop() - group.getPaddingBottom() - rules.topMargin -rules.bottomMargin);

      final int childHeightMeasureSpec =
              myHeight < 0 ?
                      (rules.height >= 0) ?
                              MeasureSpec.makeMeasureSpec(rules.height, MeasureSpec.EXACTLY)
                              :
                              MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED)
                      :
                     (rules.width == RuleParams.MATCH_PARENT) ? MeasureSpec.makeMeasureSpec(measuredMaxHeight, MeasureSpec.EXACTLY)
                    :
                     MeasureSpec.makeMeasureSpec(measuredMaxHeight, MeasureSpec.AT_MOST);

      tile.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  /**
   * The passed bounds are ignored. Each valid tile is placed at the edges resolved during measure,
   * and contentBounds becomes the union of those edges.
   */
  @Override
  public void layout(int l, int t, int r, int b) {
    IGroup layoutViewGroup = group;
    final int count = layoutViewGroup.getTileCount();
    contentBounds.setEmpty();
    for (int i = 0; i < count; i++) {
      final Tile child = layoutViewGroup.getTileAt(i);
      if (child.getVisibility() != Tile.GONE) {

        final boolean isAlwaysFocusable = child.isValid();
        if (isAlwaysFocusable) {
          RuleParams rules = (RuleParams) child.getLayoutParams();
          l = rules.left ;
          t = rules.top ;
          r = rules.right ;
          b = rules.bottom ;
          child.layout(l, t,r,b);
          if (contentBounds.isEmpty()) {
              contentBounds.set(l, t, r, b);
          } else {
            contentBounds.left = Math.min(contentBounds.left, l);
            contentBounds.top = Math.min(contentBounds.top, t);
            contentBounds.right = Math.max(contentBounds.right, r);
            contentBounds.bottom = Math.max(contentBounds.bottom, b);
          }
        }
      }
    }
  }

  /**
   * Holds 22 rule slots, each either "true" or an anchor id, plus the edges resolved during
   * measure.
   */
  public static class RuleParams extends TileGroup.LayoutParams {

    private String[] rules = new String[22];
    private boolean rulesChanged = false;
    public boolean alignWithParent = false;

    private int left, top, right, bottom;    // Bounds.

    @Override
    public void clone(Object src) {
      copyFrom((TileGroup.LayoutParams) src);
    }

    public RuleParams(int width, int height) {
      super(width, height);
    }
    @Override
    public void copyFrom(TileGroup.LayoutParams src) {
        super.copyFrom(src);
        if (src instanceof RuleParams) {
            final RuleParams rr = (RuleParams) src;
            // Copies the rule references and the resolved bounds, including the dirty flag.
            System.arraycopy(rr.rules, 0, this.rules, 0, 22);
            this.left = rr.left;
            this.top = rr.top;
            this.right = rr.right;
            this.bottom = rr.bottom;
            this.rulesChanged = rr.rulesChanged;
            this.alignWithParent = rr.alignWithParent;
        }
    }

      /**
       * Writing an equal value leaves the tile clean, which avoids a needless re-sort.
       */
      public void addRule(int verb) {
          if(!TextUtils.equals(rules[verb],"true")) {
              rules[verb] = "true";
              rulesChanged = true;
          }
      }

      public void addRule(int verb, String subject) {
          if(!TextUtils.equals(rules[verb],subject)) {
              rules[verb] = subject;
              rulesChanged = true;
          }
      }

      public void removeRule(int verb) {
          if(rules[verb] != null) {
              rules[verb] = null;
              rulesChanged = true;
          }
      }

      /**
       * Returns the live array, so direct writes bypass the rulesChanged flag.
       */
      public String[] getRules() {
          return rules;
      }


  }


  /**
   * Reused across measures. Its nodes come from a shared pool and go back to it in clear.
   */
  private static class DependencyGraph {

    private ArrayList<GraphNode> nodes = new ArrayList<GraphNode>();
    private Map<String, GraphNode> nodesById = new HashMap<String, GraphNode>();
    private ArrayDeque<GraphNode> sortQueue = new ArrayDeque<GraphNode>();

    void clear() {
      final ArrayList<GraphNode> nodes = this.nodes;
      final int count = nodes.size();

      for (int i = 0; i < count; i++) {
        GraphNode node = nodes.get(i);
        node.recycle();
      }

      nodes.clear();
      nodesById.clear();
      sortQueue.clear();
    }

    /**
     * When two tiles share an id, the later one is the anchor that gets resolved.
     */
    void addTile(Tile tile) {
      final String id = tile.getId();
      final GraphNode node = GraphNode.obtain(tile);
      if (!TextUtils.isEmpty(id)) {
        nodesById.put(id, node);
      }
      nodes.add(node);
    }

    /**
     * Kahn-style ordering that takes from the tail of the queue. If fewer tiles than slots are
     * placed, some tiles depend on each other in a cycle.
     */
    void sortInto(Tile[] sorted, int... rules) {
      ArrayDeque<GraphNode> queue = buildGraph(rules);
      int index = 0;
      GraphNode node;
      while ((node = queue.pollLast()) != null) {

        Tile tile = node.tile;
        String key = tile.getId();
        sorted[index++] = tile;
        for (GraphNode dependent : node.dependents) {
          Map<String, GraphNode> dependencies = dependent.dependencies;
          // Dependencies are keyed by id, so several rules naming one anchor count only once.
          dependencies.remove(key);
          if (dependencies.size() == 0) {
            queue.add(dependent);
          }
        }

      }
      if (index < sorted.length) {
        throw new IllegalStateException("Circular dependencies cannot exist"
                + " in RelativeLayout");
      }
    }


    /**
     * Edges are cleared first because the same nodes are reused for each rule set.
     */
    private ArrayDeque<GraphNode> buildGraph(int[] rules) {

      final Map<String, GraphNode> nodesById = this.nodesById;
      final ArrayList<GraphNode> nodes = this.nodes;
      final int count = nodes.size();
      for (int i = 0; i < count; i++) {
        GraphNode node = nodes.get(i);
        node.dependents.clear();
        node.dependencies.clear();
      }

      for (int i = 0; i < count; i++) {
        final GraphNode node = nodes.get(i);
        RuleParams rulesParam = (RuleParams) node.tile.getLayoutParams();
        String[] rulesArray = rulesParam.rules;
        for (int rule : rules) {
          String key = rulesArray[rule];
          if (!TextUtils.isEmpty(key)) {
            GraphNode dependency = nodesById.get(key);
            // A rule naming the tile itself adds no edge.
            if (dependency != null && dependency != node) {
              if (node.dependencies.put(key, dependency) == null) {
                dependency.dependents.add(node);
              }
            }
          }
        }
      }

      // The shared sortQueue is returned and is cleared on every build.
      final ArrayDeque<GraphNode> siblings = sortQueue;
      siblings.clear();
      for (int i = 0; i < count; i++) {
        final GraphNode node = nodes.get(i);
        if (node.dependencies.size() == 0) {
          siblings.addLast(node);
        }
      }

      return siblings;
    }

      static class GraphNode {
        Tile tile;
        final ArrayList<GraphNode> dependents = new ArrayList<GraphNode>();
        final Map<String, GraphNode> dependencies = new HashMap<String, GraphNode>();
        private static final ObjectPools.SynchronizedPool<GraphNode> pool = new ObjectPools.SynchronizedPool<GraphNode>(100);

        static GraphNode obtain(Tile tile) {
          GraphNode node = pool.acquire();
          if (node == null) {
            node = new GraphNode();
          }
          node.tile = tile;
          return node;
        }

          /**
           * Drops the tile reference before pooling, so the pool does not keep tiles alive.
           */
          void recycle() {
          tile = null;
          dependents.clear();
          dependencies.clear();
          pool.release(this);
        }

      }

  }
 }
