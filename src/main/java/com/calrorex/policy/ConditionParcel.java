/*
 * Moves Condition trees in and out of Parcels. The Condition constructor keeps a tree for
 * writeToParcel, which flattens it into Node objects written as one typed list. The Parcel
 * constructor reads that list back and rebuilds the tree by recursive descent over a single shared
 * iterator. Both directions dispatch on getType strings, so a new condition type needs a branch in
 * flatten, readConditions and Node.isWellFormed. Malformed input surfaces as
 * IllegalArgumentException from the Parcel constructor.
 */
package com.calrorex.policy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes a condition tree to a parcel as a pre-order list of nodes, where each composite
 * node carries the number of child conditions that follow it, and reads it back.
 */
public class ConditionParcel {

    private Condition condition;

    public ConditionParcel(Condition condition) {
        if (condition == null) {
            throw new IllegalArgumentException("Argument condition is null.");
        }
        this.condition = condition;
    }

    /**
     * Asks readConditions for exactly one condition, then requires the iterator to be exhausted.
     * Example: nodes [AND(2), SIMPLE a, NOT(1), SIMPLE b] yield AND(a, NOT(b)). Appending one more
     * SIMPLE node leaves it unread and triggers the redundant-node error.
     */
    public ConditionParcel(Parcel in) {
        List<Node> nodeList = in.createTypedArrayList(Node.CREATOR);
        if (nodeList == null || nodeList.isEmpty()) {
            throw new IllegalArgumentException(
                    "Illegal parcel which not contain the condition node list.");
        }

        LinkedList<Condition> subConditionList = new LinkedList<>();
        Iterator<Node> iterator = nodeList.iterator();
        try {
            // The checked IllegalParcelException is rethrown as IllegalArgumentException, so
            // callers deal with one unchecked type.
            readConditions(subConditionList, 1, iterator);
        } catch (IllegalParcelException e) {
            throw new IllegalArgumentException("Illegal parcel. " + e.getMessage());
        }

        if (iterator.hasNext()) {
            throw new IllegalArgumentException(
                    "Condition node is redundant in the condition node list which in the parcel.");
        }

        condition = subConditionList.get(0);
    }

    public Condition getCondition() {
        return condition;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(toNodeList());
    }

    private List<Node> toNodeList() {
        LinkedList<Node> nodeList = new LinkedList<>();
        flatten(condition, nodeList);
        return nodeList;
    }

    /**
     * Emits each node before recursing into its children, in list order, so the reader finds a
     * parent's children right after the parent.
     */
    private void flatten(Condition condition, List<Node> out) {
        if (Condition.ConditionType.SIMPLE.equals(condition.getType())) {
            out.add(new Node((SimpleCondition) condition));
            return;
        }

        if (Condition.ConditionType.NOT.equals(condition.getType())) {
            // NOT always records one child, matching isWellFormed and the single-element read in
            // readConditions.
            out.add(new Node(Condition.ConditionType.NOT, 1));
            flatten(((NotCondition) condition).getSubCondition(), out);
            return;
        }

        if (Condition.ConditionType.AND.equals(condition.getType())) {
            AndCondition andCondition = (AndCondition) condition;
            out.add(
                    new Node(
                            Condition.ConditionType.AND,
                            andCondition.getSubConditionList().size()
                    ));
            for (Condition subCondition : andCondition.getSubConditionList()) {
                flatten(subCondition, out);
            }

            return;
        }

        if (Condition.ConditionType.OR.equals(condition.getType())) {
            OrCondition orCondition = (OrCondition) condition;
            out.add(
                    new Node(
                            Condition.ConditionType.OR,
                            orCondition.getSubConditions().size()
                    ));
            for (Condition subCondition : orCondition.getSubConditions()) {
                flatten(subCondition, out);
            }
            return;
        }

        // Any type tag outside the four ConditionType values fails here rather than writing a node
        // the reader would reject.
        throw new IllegalStateException(
                "Unknown type condition. condition's type=" + condition.getType());
    }

    /**
     * Appends exactly subConditionCount conditions to the empty list, pulling nodes from the
     * iterator shared with every recursive call. A composite node consumes all of its own
     * descendants before the loop moves to its siblings. Throws IllegalParcelException on a
     * malformed node or when nodes run out early.
     */
    private void readConditions(
            List<Condition> subConditionList,
            int subConditionCount,
            Iterator<Node> nodeIterator
    ) throws IllegalParcelException {
        if (!subConditionList.isEmpty()) {
            throw new AssertionError("subConditionList should be empty.");
        }
        if (subConditionCount <= 0) {
            throw new AssertionError("subConditionCount should be < 0.");
        }

        while (nodeIterator.hasNext()) {
            // The count is checked before next(), so a call never consumes a node that belongs to
            // its parent's next sibling. Without this check the parent level would lose that node.
            if (subConditionList.size() >= subConditionCount) {
                break;
            }

            Node node = nodeIterator.next();
            // Rejects unknown types, SIMPLE nodes without a condition, and composite nodes whose
            // child count is zero or negative, or other than one for NOT.
            if (!node.isWellFormed()) {
                throw new IllegalParcelException("Condition node in parcel is illegal.");
            }

            Condition subCondition;
            if (Condition.ConditionType.SIMPLE.equals(node.type)) {
                subCondition = node.simpleCondition;
            } else {
                LinkedList<Condition> subSubConditionList = new LinkedList<>();
                readConditions(subSubConditionList, node.childrenCount, nodeIterator);
                if (Condition.ConditionType.AND.equals(node.type)) {
                    subCondition = new AndCondition(subSubConditionList);
                } else if (Condition.ConditionType.OR.equals(node.type)) {
                    subCondition = new OrCondition(subSubConditionList);
                } else if (Condition.ConditionType.NOT.equals(node.type)) {
                    // isWellFormed guarantees childrenCount 1 for NOT, and the recursive call
                    // either fills exactly one element or throws, so get(0) has an element.
                    subCondition = new NotCondition(subSubConditionList.get(0));
                } else {
                    throw new AssertionError("Impossible here.");
                }
            }

            subConditionList.add(subCondition);
        }

        // Reached when the iterator runs dry early, e.g. AND(3) followed by only two SIMPLE nodes.
        if (subConditionList.size() < subConditionCount) {
            throw new IllegalParcelException(
                    "Condition node is missing in the condition node list which in the parcel.");
        }
    }

    /**
     * One flattened tree entry. SIMPLE nodes carry the condition and a zero count. Composite nodes
     * carry a type and a child count, and simpleCondition stays null.
     */
    static class Node implements Parcelable {

        String type;
        int childrenCount;
        SimpleCondition simpleCondition;

        Node(String type, int childrenCount) {
            this.type = type;
            this.childrenCount = childrenCount;
        }

        Node(SimpleCondition simpleCondition) {
            this.type = Condition.ConditionType.SIMPLE;
            this.simpleCondition = simpleCondition;
        }

        Node(Parcel in) {
            type = in.readString();
            childrenCount = in.readInt();
            simpleCondition = in.readParcelable(SimpleCondition.class.getClassLoader());
        }

        public static final Creator<Node> CREATOR = new NodeCreator();

        boolean isWellFormed() {
            return (Condition.ConditionType.SIMPLE.equals(type) && simpleCondition != null)
                    || (Condition.ConditionType.NOT.equals(type) && childrenCount == 1)
                    || (Condition.ConditionType.AND.equals(type) && childrenCount > 0)
                    || (Condition.ConditionType.OR.equals(type) && childrenCount > 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Node{" +
                    "type='" + type + '\'' +
                    ", childrenCount=" + childrenCount +
                    ", simpleCondition=" + simpleCondition +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeInt(childrenCount);
            dest.writeParcelable(simpleCondition, flags);
        }
    }

    private static final class IllegalParcelException extends Exception {

        IllegalParcelException(String message) {
            super(message);
        }
    }
}
