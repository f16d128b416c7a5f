// Stand-in for ExpectAnim com.github.florent37.expectanim.ExpectAnim: the app only declares fields of this type
// and never builds or runs one, so it has no members.
package com.github.florent37.expectanim;

public class ExpectAnim {
}
