// Stand-in for the maker's logging library: only the type that the fields name. No member of it
// is called, so it has none.
package com.renriza.logging;

public interface ILogger {
}
