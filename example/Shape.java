/** A square. */
class Shape {
    int side = 2;
    int area() { return side * side; }
    Shape copy() { return new Shape(); }
    /**
     * This area call is the use Example records at 6:25.
     */
    int twice() { return area() * 2; }
}
