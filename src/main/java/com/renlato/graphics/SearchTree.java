/*
 * Measures how much of a set of target points the player's touches have covered, using a fixed
 * three-level grid over the screen. createEmptySearchTree must run first, since the constructor
 * only sizes the root: it builds four padded quadrants, each split into four leaf cells.
 * addPointsFromList stores each point's list index in every leaf whose box holds it, and each
 * markMatched call flags nearby points green or yellow in the leaves around the touch and averages
 * leaf percentages up to the root, which the getters read. The clear methods reset the tree for
 * new points or for a new attempt.
 */
package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

public class SearchTree {
    private final static String LOG_PLACE="SearchTree";

    /**
     * Depth of the grid counting the root as level 1, so level 3 nodes are the leaves that hold
     * point indexes.
     */
    private final static int MAX_LEVEL = 3;
    /**
     * Distance within which a touch turns a point green, indexed by the game's level, so that
     * level must be 0, 1 or 2.
     */
    private final static float[] DISTANCE_THRESHOLD = {30, 30, 25};
    /**
     * Wider distance for a yellow match, indexed the same way; entry 0 also pads the root's
     * quadrants and the touch search boxes by 100 on each side, whatever the level.
     */
    private final static float[] DISTANCE_THRESHOLD_YELLOW = {100, 100, 50};

    /**
     * Least green percentage a node needs, next to a full 100 total from the array below, to count
     * as matched; at level 2 a leaf of 3 points with 2 green and 1 yellow scores total 100 and
     * green 66, which passes 65.
     */
    private final static float [] PERCENT_MATCHED_THRESHOLD_GREEN={50, 50, 65};
    private final static float [] PERCENT_MATCHED_THRESHOLD_ALL={100, 100, 100};

    /**
     * Root spans the whole screen; its children stay null until createEmptySearchTree runs.
     */
    public SearchNode searchTreeRoot = new SearchNode(null);
    KidsDrawLearn game;

    public SearchTree (KidsDrawLearn kdc) {
        searchTreeRoot.x0 = 0;
        searchTreeRoot.x1 = KidsDrawLearn.SCREEN_WIDTH;
        searchTreeRoot.y0 = 0;
        searchTreeRoot.y1 = KidsDrawLearn.SCREEN_HEIGHT;
        searchTreeRoot.xLen = KidsDrawLearn.SCREEN_WIDTH;
        searchTreeRoot.yLen = KidsDrawLearn.SCREEN_HEIGHT;
        game=kdc;
    }

    /**
     * Descends to the leaf level, appending pointIdx to each leaf whose half-open box holds the
     * point. The four children are tested separately rather than as alternatives because the
     * root's quadrants overlap by 200 around the midlines, so a point near the centre can reach up
     * to four leaves and raises numPointsInNode once per child entered. Adding a point resets the
     * leaf's percentages to 0 so it reads as unmatched.
     */
    private void addPoint (DataPoint p, int pointIdx, SearchNode currentNode, int level, int maxLevel) {
        if (level  ==  maxLevel) {
            currentNode.pointListIndexes.add (pointIdx);
            currentNode.percentMatchedTotal = 0;
            currentNode.percentMatchedGreen = 0;
            currentNode.hasPoints=true;
            currentNode.numPointsInNode++;
        } else {
            if ((p.point.x >= currentNode.children[0].x0) &&
                (p.point.x < currentNode.children[0].x1) &&
                (p.point.y >= currentNode.children[0].y0) &&
                (p.point.y < currentNode.children[0].y1)) {
                currentNode.hasPoints=true;
                currentNode.numPointsInNode++;
                addPoint (p, pointIdx, currentNode.children[0], level+1, maxLevel);
            }
            if ((p.point.x >= currentNode.children[1].x0) &&
                (p.point.x < currentNode.children[1].x1) &&
                (p.point.y >= currentNode.children[1].y0) &&
                (p.point.y < currentNode.children[1].y1)) {
                currentNode.hasPoints=true;
                currentNode.numPointsInNode++;
                addPoint (p, pointIdx, currentNode.children[1], level+1, maxLevel);
            }
            if ((p.point.x >= currentNode.children[2].x0) &&
                (p.point.x < currentNode.children[2].x1) &&
                (p.point.y >= currentNode.children[2].y0) &&
                (p.point.y < currentNode.children[2].y1)) {
                currentNode.hasPoints=true;
                currentNode.numPointsInNode++;
                addPoint (p, pointIdx, currentNode.children[2], level+1, maxLevel);
            }
            if ((p.point.x >= currentNode.children[3].x0) &&
                (p.point.x < currentNode.children[3].x1) &&
                (p.point.y >= currentNode.children[3].y0) &&
                (p.point.y < currentNode.children[3].y1)) {
                currentNode.hasPoints=true;
                currentNode.numPointsInNode++;
                addPoint (p, pointIdx, currentNode.children[3], level+1, maxLevel);
            }
        }
    }

    /**
     * Indexes are positions in pointList, so markMatched must later get the same list; adding the
     * same list again without clearTree appends duplicate indexes to the leaves.
     */
    public void addPointsFromList (Array <DataPoint> pointList) {
        // Call the search tree to add all the connect-the-dot points
        // to the list of nodes in the tree...
        SearchNode currentNode;
        for (int idx = 0; idx<pointList.size; idx++) {
            currentNode = searchTreeRoot;
            addPoint (pointList.get(idx), idx, currentNode, 1, MAX_LEVEL);
        }
    }

    /**
     * Each quadrant takes half the screen plus the 100 yellow pad on every side: on an 800-wide
     * screen child 0 spans x from -100 to 500 and child 2 from 300 to 900. Children run low-x
     * low-y, low-x high-y, high-x low-y, high-x high-y, and the same order is used inside each
     * quadrant.
     */
    public void createEmptySearchTree () {
        searchTreeRoot.percentMatchedGreen = 0;
        searchTreeRoot.percentMatchedTotal = 0;
        searchTreeRoot.x0 = 0;
        searchTreeRoot.y0 = 0;
        searchTreeRoot.x1 = KidsDrawLearn.SCREEN_WIDTH;
        searchTreeRoot.y1 = KidsDrawLearn.SCREEN_HEIGHT;
        searchTreeRoot.xLen = searchTreeRoot.x1 - searchTreeRoot.x0;
        searchTreeRoot.yLen = searchTreeRoot.y1 - searchTreeRoot.y0;
        searchTreeRoot.hasPoints = false;
        float x0 = searchTreeRoot.x0;
        float x0half = searchTreeRoot.x0+searchTreeRoot.xLen/2;
        float y0 = searchTreeRoot.y0;
        float y0half = searchTreeRoot.y0+searchTreeRoot.yLen/2;
        float x1 = searchTreeRoot.x1;
        float y1 = searchTreeRoot.y1;
        searchTreeRoot.children[0] = createEmptySearchNode(2, MAX_LEVEL, x0-DISTANCE_THRESHOLD_YELLOW[0], y0-DISTANCE_THRESHOLD_YELLOW[0], x0half+DISTANCE_THRESHOLD_YELLOW[0], y0half+DISTANCE_THRESHOLD_YELLOW[0], searchTreeRoot);
        searchTreeRoot.children[1] = createEmptySearchNode(2, MAX_LEVEL, x0-DISTANCE_THRESHOLD_YELLOW[0], y0half-DISTANCE_THRESHOLD_YELLOW[0], x0half+DISTANCE_THRESHOLD_YELLOW[0], y1+DISTANCE_THRESHOLD_YELLOW[0], searchTreeRoot);
        searchTreeRoot.children[2] = createEmptySearchNode(2, MAX_LEVEL, x0half-DISTANCE_THRESHOLD_YELLOW[0], y0-DISTANCE_THRESHOLD_YELLOW[0], x1+DISTANCE_THRESHOLD_YELLOW[0], y0half+DISTANCE_THRESHOLD_YELLOW[0], searchTreeRoot);
        searchTreeRoot.children[3] = createEmptySearchNode(2, MAX_LEVEL,x0half-DISTANCE_THRESHOLD_YELLOW[0], y0half-DISTANCE_THRESHOLD_YELLOW[0], x1+DISTANCE_THRESHOLD_YELLOW[0], y1+DISTANCE_THRESHOLD_YELLOW[0], searchTreeRoot);
    }

    /**
     * Below maxLevel the node gets four children splitting its box at the midpoints with no
     * further padding. Only leaves get a pointListIndexes array, starting at 100 percent because
     * an empty cell counts as done; inner nodes leave the array null.
     */
    private SearchNode createEmptySearchNode (int level, int maxLevel, float x, float y, float x1, float y1, SearchNode nodeParent) {
        Gdx.app.debug (LOG_PLACE, "createEmptySearchTree - level=" + level);
        SearchNode node = new SearchNode(nodeParent);
        node.x0 = x;
        node.y0 = y;
        node.x1 = x1;
        node.y1 = y1;
        node.xLen = node.x1 - node.x0;
        node.yLen = node.y1 - node.y0;
        node.parent = nodeParent;
        node.hasPoints=false;
        float x0 = node.x0;
        float x0half = node.x0+node.xLen/2;
        float y0 = node.y0;
        float y0half = node.y0+node.yLen/2;
        if (level<maxLevel) {
            node.children[0] = createEmptySearchNode(level+1, maxLevel, x0, y0, x0half, y0half, node);
            node.children[1] = createEmptySearchNode(level+1, maxLevel, x0, y0half, x0half, y1, node);
            node.children[2] = createEmptySearchNode(level+1, maxLevel, x0half, y0, x1, y0half, node);
            node.children[3] = createEmptySearchNode(level+1, maxLevel, x0half, y0half, x1, y1, node);
        } else if (level  ==  maxLevel) {
            node.bIsLeaf = true;
            Gdx.app.debug (LOG_PLACE, "createEmptySearchTree - create array.... level="+level);
            node.pointListIndexes = new Array<>();
            node.percentMatchedGreen = 100;
            node.percentMatchedTotal = 100;
        }
        // Only a node built at level 1 is flagged root; calls from createEmptySearchTree start at
        // level 2.
        if (level==1) {
            node.bIsRoot=true;
        } else
        {
            node.bIsRoot=false;
        }
        return node;
    }

    /**
     * Drops all points and match counts so a new point set can be added; leaves go back to 100
     * percent as empty cells, inner nodes to 0 until markMatched averages them.
     */
    private void clearNodes (SearchNode node, int level, int maxLevel) {
        node.hasPoints=false;
        node.bMatched=false;
        node.numPointsInNode=0;
        node.numMatchedGreen=0;
        node.numMatchedYellow=0;
        if (level == maxLevel) {
            node.pointListIndexes.clear();
            node.percentMatchedGreen = 100;
            node.percentMatchedTotal = 100;
        } else {
            node.percentMatchedGreen = 0;
            node.percentMatchedTotal = 0;
            for (int i=0; i<4; i++) {
                clearNodes (node.children[i], level+1, maxLevel);
            }
        }
    }
    /**
     * The grid's shape and bounds stay; only points and match state are removed.
     */
    public void clearTree() {
        clearNodes (searchTreeRoot, 1, MAX_LEVEL);
        searchTreeRoot.percentMatchedTotal = 0;
        searchTreeRoot.percentMatchedGreen = 0;
        searchTreeRoot.hasPoints=false;
        searchTreeRoot.bMatched=false;
        searchTreeRoot.numPointsInNode=0;
        searchTreeRoot.numMatchedGreen=0;
        searchTreeRoot.numMatchedYellow=0;
    }

    /**
     * Restarts scoring for the same points: flags and counts are reset on every node while point
     * lists stay, and each node starts at 0 percent if it holds points, else 100, as an empty node
     * would score in markMatched.
     */
    private void clearNodesMatchedFlag (SearchNode node, int level, int maxLevel) {
        node.bMatched = false;
        node.numMatchedGreen=0;
        node.numMatchedYellow=0;
        if (level == maxLevel) {
            // A leaf with points starts unmatched, an empty leaf counts as fully matched //
            if (node.pointListIndexes.size>0) {
                node.percentMatchedGreen = 0;
                node.percentMatchedTotal = 0;
            } else
            {
                node.percentMatchedGreen = 100;
                node.percentMatchedTotal = 100;
            }
        } else {
            // An inner node without points counts as fully matched too, as markMatched sets it //
            node.percentMatchedGreen = node.hasPoints ? 0 : 100;
            node.percentMatchedTotal = node.hasPoints ? 0 : 100;
            for (int i=0; i<4; i++) {
                clearNodesMatchedFlag (node.children[i], level+1, maxLevel);
            }
        }
    }
    /**
     * The root ends at 0 percent even when it holds no points; the next markMatched call
     * recomputes it.
     */
    public void clearTreeMatchedFlag () {
        clearNodesMatchedFlag (searchTreeRoot, 1, MAX_LEVEL);
        searchTreeRoot.percentMatchedTotal = 0;
        searchTreeRoot.percentMatchedGreen = 0;
        searchTreeRoot.bMatched = false;
        searchTreeRoot.numMatchedGreen=0;
        searchTreeRoot.numMatchedYellow=0;
    }

    /**
     * Scores one touch at (x, y); pointList must be the list given to addPointsFromList, since
     * leaves hold indexes into it, and kdc.level picks the thresholds.
     */
    public void markMatched (float x, float y, Array <DataPoint> pointList, KidsDrawLearn kdc) {
        markMatched (x, y, searchTreeRoot, pointList, 1, MAX_LEVEL, kdc);
    }

    /**
     * One grid cell. Inner nodes keep four children and averaged percentages; leaves keep point
     * indexes and percentages taken from their own points. numMatchedYellow counts only points
     * that are yellow and not yet green.
     */
    public class SearchNode {
        public SearchNode parent;
        public boolean bIsRoot=false;
        public boolean bIsLeaf=false;
        public float x0;
        public float x1;
        public float y0;
        public float y1;
        public float xLen;
        public float yLen;
        public float percentMatchedGreen;
        public float percentMatchedTotal;
        public int numPointsInNode;
        public int numMatchedGreen;
        public int numMatchedYellow;
        public Array<Integer> pointListIndexes;
        public boolean hasPoints;
        public boolean hasYellowMatches=false;
        public boolean bMatched=false;
        public SearchNode[] children = new SearchNode[4];

        public SearchNode (SearchNode p) {
            parent = p;
            numPointsInNode=0;
            if (parent  ==  null) {
                bIsRoot=true;
            }
        }

        /**
         * Keeps xLen and yLen in step with the new box.
         */
        public void setBounds (float x0, float y0, float x1, float y1) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.xLen = x1 - x0;
            this.yLen = y1 - y0;
        }
    }

    /**
     * A node that is matched with both percentages at 100 has hasYellowMatches false, so its whole
     * subtree is skipped; a matched node whose green is still under 100 keeps being scored.
     */
    private void markMatched (float x, float y, SearchNode searchNode, Array <DataPoint> pointList, int level, int maxLevel, KidsDrawLearn kdc) {
        if (searchNode.bMatched  &&  !searchNode.hasYellowMatches) {
            // If we have already matched all our nodes, there is no reason to continue //
            return;
        }
        // A point not yet green turns green within the green radius of the touch, which also
        // clears its yellow flag; otherwise it turns yellow within the yellow radius if not
        // already yellow. A yellow point can still turn green on a later touch, but green is never
        // undone here.
        if (level == maxLevel) {
            // Check every point in this box against the touched position //
            DataPoint dPoint = new DataPoint (x, y);
            DataPoint pPoint;
            int m = 0;
            int my = 0;
            // Both tests mark an empty cell as done so it does not pull its parent's average down.
            if (searchNode.pointListIndexes.size == 0) {
                // An empty box is 100% matched //
                searchNode.percentMatchedTotal = 100;
                searchNode.percentMatchedGreen = 100;
            } else if (!searchNode.hasPoints) {
                // An empty box is 100% matched //
                searchNode.percentMatchedTotal = 100;
                searchNode.percentMatchedGreen = 100;
            } else {
                for (int idx = 0; idx < searchNode.pointListIndexes.size; idx++) {
                    pPoint = pointList.get(searchNode.pointListIndexes.get(idx));
                    if (!pPoint.matched) {
                        if (pPoint.getPoint().dst(dPoint.getPoint()) <= DISTANCE_THRESHOLD[kdc.level]) {
                            pPoint.setMatched(true);
                            pPoint.setMatchedYellow(false);
                            pointList.get(searchNode.pointListIndexes.get(idx)).setMatched(true);
                        } else if (!pPoint.matched && !pPoint.matchedYellow) {
                            if (pPoint.getPoint().dst(dPoint.getPoint()) <= DISTANCE_THRESHOLD_YELLOW[kdc.level]) {
                                pPoint.setMatchedYellow(true);
                                pointList.get(searchNode.pointListIndexes.get(idx)).setMatchedYellow(true);
                            }
                        }
                    }
                    if (pointList.get(searchNode.pointListIndexes.get(idx)).getMatched()) {
                        m++;
                    } else if (pointList.get(searchNode.pointListIndexes.get(idx)).getMatchedYellow()) {
                        my++;
                    }
                }
                searchNode.numMatchedGreen=m;
                searchNode.numMatchedYellow=my;
                // Integer division truncates before the float store: with 3 points, 1 green and 1
                // yellow, total is 200/3 = 66 and green 100/3 = 33.
                searchNode.percentMatchedTotal = 100*(m + my)/searchNode.pointListIndexes.size;
                searchNode.percentMatchedGreen = 100*m/searchNode.pointListIndexes.size;
            }
            // Set whenever either percentage is below 100, so it is true while any point is only
            // yellow or unmatched, not only when yellow points exist.
            if ((searchNode.percentMatchedTotal<100) || (searchNode.percentMatchedGreen<100)) {
                searchNode.hasYellowMatches = true;
            } else {
                searchNode.hasYellowMatches = false;
            }
            // bMatched only ever turns true here; the clear methods are what reset it.
            if ((searchNode.percentMatchedTotal >= PERCENT_MATCHED_THRESHOLD_ALL[kdc.level]) &&
                (searchNode.percentMatchedGreen >= PERCENT_MATCHED_THRESHOLD_GREEN[kdc.level])) {
                searchNode.bMatched = true;
            }
        } else {
            // Enters every child whose box, grown by 100 on each side, holds the touch, so points
            // just across a cell edge stay within reach of the yellow radius; children not entered
            // keep their last scores.
            if ((x >= searchNode.children [0].x0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (x < searchNode.children [0].x1 + DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y >= searchNode.children [0].y0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y < searchNode.children [0].y1 + DISTANCE_THRESHOLD_YELLOW[0])) {
                markMatched (x, y, searchNode.children [0], pointList, level+1, maxLevel, kdc);
            }
            if ((x >= searchNode.children [1].x0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (x < searchNode.children [1].x1 + DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y >= searchNode.children [1].y0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y < searchNode.children [1].y1 + DISTANCE_THRESHOLD_YELLOW[0])) {
                markMatched (x, y, searchNode.children [1], pointList, level+1, maxLevel, kdc);
            }
            if ((x >= searchNode.children [2].x0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (x < searchNode.children [2].x1 + DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y >= searchNode.children [2].y0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y < searchNode.children [2].y1 + DISTANCE_THRESHOLD_YELLOW[0])) {
                markMatched (x, y, searchNode.children [2], pointList, level+1, maxLevel, kdc);
            }
            if ((x >= searchNode.children [3].x0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (x < searchNode.children [3].x1 + DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y >= searchNode.children [3].y0 - DISTANCE_THRESHOLD_YELLOW[0]) &&
                (y < searchNode.children [3].y1 + DISTANCE_THRESHOLD_YELLOW[0])) {
                markMatched (x, y, searchNode.children [3], pointList, level+1, maxLevel, kdc);
            }
            // Percentages are the plain average of the four children whatever their point counts:
            // children at 100, 50, 100 and 100 give 87.5, leaving the node unmatched. Point counts
            // are summed instead; as root quadrants overlap, a point held in two of them is
            // counted in both.
            searchNode.percentMatchedTotal = searchNode.children [0].percentMatchedTotal;
            searchNode.percentMatchedTotal += searchNode.children [1].percentMatchedTotal;
            searchNode.percentMatchedTotal += searchNode.children [2].percentMatchedTotal;
            searchNode.percentMatchedTotal += searchNode.children [3].percentMatchedTotal;

            searchNode.percentMatchedGreen = searchNode.children [0].percentMatchedGreen;
            searchNode.percentMatchedGreen += searchNode.children [1].percentMatchedGreen;
            searchNode.percentMatchedGreen += searchNode.children [2].percentMatchedGreen;
            searchNode.percentMatchedGreen += searchNode.children [3].percentMatchedGreen;

            searchNode.numMatchedYellow = searchNode.children [0].numMatchedYellow;
            searchNode.numMatchedYellow += searchNode.children [1].numMatchedYellow;
            searchNode.numMatchedYellow += searchNode.children [2].numMatchedYellow;
            searchNode.numMatchedYellow += searchNode.children [3].numMatchedYellow;

            searchNode.numMatchedGreen = searchNode.children [0].numMatchedGreen;
            searchNode.numMatchedGreen += searchNode.children [1].numMatchedGreen;
            searchNode.numMatchedGreen += searchNode.children [2].numMatchedGreen;
            searchNode.numMatchedGreen += searchNode.children [3].numMatchedGreen;
            // A node with no points is forced to 400, which is 100 after the division, so it
            // scores as complete.
            if (!searchNode.hasPoints) {
                searchNode.percentMatchedTotal=400;
                searchNode.percentMatchedGreen=400;
            }
            searchNode.percentMatchedTotal /= 4;
            searchNode.percentMatchedGreen /= 4;
            if ((searchNode.percentMatchedTotal<100) || (searchNode.percentMatchedGreen<100)) {
                searchNode.hasYellowMatches = true;
            } else {
                searchNode.hasYellowMatches = false;
            }
            if ((searchNode.percentMatchedTotal >= PERCENT_MATCHED_THRESHOLD_ALL[kdc.level]) &&
                (searchNode.percentMatchedGreen >= PERCENT_MATCHED_THRESHOLD_GREEN[kdc.level])) {
                searchNode.bMatched = true;
            }
        }

    }

    /**
     * Logs a node's box and its children's boxes at debug level; it needs an inner node, since a
     * leaf's children are null.
     */
    void printOutNode (SearchNode node) {
        Gdx.app.debug (LOG_PLACE,"  node.x0 = "+node.x0);
        Gdx.app.debug (LOG_PLACE,"  node.x1 = "+node.x1);
        Gdx.app.debug (LOG_PLACE,"  node.y0 = "+node.y0);
        Gdx.app.debug (LOG_PLACE,"  node.y1 = "+node.y1);
        Gdx.app.debug (LOG_PLACE,"  node.xLen = "+ node.xLen);
        Gdx.app.debug (LOG_PLACE,"  node.yLen = "+node.yLen);
        for (int idx = 0; idx<4; idx++) {
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].x0 = "+node.children [idx].x0);
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].x1 = "+node.children [idx].x1);
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].y0 = "+node.children [idx].y0);
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].y1 = "+node.children [idx].y1);
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].xLen = "+ node.children [idx].xLen);
            Gdx.app.debug (LOG_PLACE,"  node.children["+idx+"].yLen = "+node.children [idx].yLen);
        }
    }

    /**
     * These read the root as last set by markMatched or a clear method.
     */
    public boolean getAllMatched () {
        return searchTreeRoot.bMatched;
    }

    public float getPercentageMatchedTotal () {
        return searchTreeRoot.percentMatchedTotal;
    }

    public float getPercentageMatchedGreen () {
        return searchTreeRoot.percentMatchedGreen;
    }

    /**
     * Counts green flags over the whole list rather than from the tree's per-node counts.
     */
    public float getNumberMatchedGreen(Array<DataPoint>pointList) {
        int m = 0;
        for (int idx = 0; idx<pointList.size; idx++) {
            if (pointList.get(idx).matched) {
                m++;
            }
        }
        return m;
    }
    /**
     * A point that turned green had its yellow flag cleared in markMatched, so it is not counted
     * here as well.
     */
    public float getNumberMatchedYellow(Array<DataPoint>pointList) {
        int m = 0;
        for (int idx = 0; idx<pointList.size; idx++) {
            if (pointList.get(idx).matchedYellow) {
                m++;
            }
        }
        return m;
    }
}
