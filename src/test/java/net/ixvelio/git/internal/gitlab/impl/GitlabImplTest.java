/*
 * Tests the GitLab user, project and member implementations end to end against a Python stub
 * server started once for the class. startStub finds a free port, launches the stub, polls until
 * it accepts connections, and only then points gitlab.url and gitlab.token at it; stopStub ends
 * the process. Refusals are checked through the GitException error code via assertCode, while some
 * server rejections are expected as null or false return values instead.
 */
package net.ixvelio.git.internal.gitlab.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;

import net.ixvelio.git.exception.GitException;
import net.ixvelio.git.model.GitProject;
import net.ixvelio.git.model.GitUser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * @Description 各项操作对stubs/gitlab_stub.py（群组1为platform）的测试
 */
class GitlabImplTest {

	static Process stub;
	GitlabProjectImpl projects = new GitlabProjectImpl();
	GitlabUserImpl users = new GitlabUserImpl();
	GitlabMemberImpl members = new GitlabMemberImpl();

	@BeforeAll
	static void startStub() throws Exception {
		int port;
		// Binding port 0 lets the OS choose a free port; the socket is closed again so the stub
		// can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		stub = new ProcessBuilder("python3", "stubs/gitlab_stub.py", String.valueOf(port), "platform").inheritIO().start();
		// Polls up to 101 times, 100 ms apart, which is about ten seconds; the last connect
		// failure is rethrown and aborts the class.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
		// Set only once the stub is reachable; GitLabClient reads these properties on each
		// request.
		System.setProperty("gitlab.url", "http://127.0.0.1:" + port);
		System.setProperty("gitlab.token", "test-token");
	}

	@AfterAll
	static void stopStub() {
		stub.destroy();
	}

	static GitProject project(String name, Integer namespaceId) {
		GitProject project = new GitProject();
		project.setProjectName(name);
		project.setNamespaceId(namespaceId);
		return project;
	}

	static GitUser user(String name, String username, String email) {
		GitUser user = new GitUser();
		user.setName(name);
		user.setUsername(username);
		user.setEmail(email);
		user.setPassword("pw-12345");
		return user;
	}

	/**
	 * Passes only if the call throws a GitException whose error code equals the given code.
	 */
	static void assertCode(String code, Executable call) {
		assertEquals(code, assertThrows(GitException.class, call).getErrorCode());
	}

	@Test
	void createGetAndDeleteProjectInGroup() {
		GitProject created = projects.createProject(project("web", 1));
		assertEquals("web", created.getProjectName());
		assertEquals(created, projects.getProject(created.getProjectId()));
		assertTrue(projects.deleteProject(created.getProjectId()));
		// After deletion a read gives null and a second delete gives false, not an exception.
		assertNull(projects.getProject(created.getProjectId()));
		assertFalse(projects.deleteProject(created.getProjectId()));
	}

	@Test
	void createUserAndFindByName() {
		GitUser created = users.createUser(user("Bob", "bob", "bob@example.com"));
		assertNotNull(created.getId());
		assertEquals(created, users.getUserByName("bob"));
		assertNull(users.getUserByName("nobody"));
		// Reusing the username "bob" makes createUser return null rather than throw.
		assertNull(users.createUser(user("Bob 2", "bob", "bob2@example.com")));
	}

	@Test
	void addMemberAndCheckMembership() {
		Integer projectId = projects.createProject(project("team", null)).getProjectId();
		Integer userId = users.createUser(user("Carol", "carol", "carol@example.com")).getId();
		assertFalse(members.checkMemberInProject(projectId, userId));
		assertTrue(members.addMemberToProject(projectId, userId, "30"));
		assertTrue(members.checkMemberInProject(projectId, userId));
		// Adding the same user again, with a different level, must throw with this code.
		assertCode("create.addMemberToProject.error", () -> members.addMemberToProject(projectId, userId, "35"));
	}

	@Test
	void projectsTheServerRefuses() {
		assertCode("project.name.error", () -> projects.createProject(project("", 1)));
		assertCode("group.error", () -> projects.createProject(project("api", 99)));
		// A non-empty name the server refuses comes back as null, unlike the two cases above,
		// which throw.
		assertNull(projects.createProject(project("bad name!", 1)));
	}

	@Test
	void emptyAndNullArguments() {
		// Null or empty arguments are each rejected with a code naming the argument at fault.
		assertCode("git.gitUser.error", () -> users.createUser(null));
		assertCode("git.name.error", () -> users.createUser(user("", "dan", "dan@example.com")));
		assertCode("git.userName.error", () -> users.createUser(user("Dan", "", "dan@example.com")));
		assertCode("git.email.error", () -> users.createUser(user("Dan", "dan", null)));
		assertCode("git.userName.error", () -> users.getUserByName(""));
		assertCode("git.projectId.error", () -> projects.deleteProject(null));
		assertCode("git.projectId.error", () -> members.checkMemberInProject(null, 1));
		assertCode("git.userId.error", () -> members.checkMemberInProject(1, null));
		assertCode("git.projectId.error", () -> members.addMemberToProject(null, 1, "30"));
		assertCode("git.userId.error", () -> members.addMemberToProject(1, null, "30"));
		assertCode("git.accessLevel.error", () -> members.addMemberToProject(1, 1, ""));
	}

	@Test
	void serverFailures() {
		String token = System.getProperty("gitlab.token");
		// With an empty token each read must throw its own error code; the finally block restores
		// the token so later tests still authenticate.
		System.setProperty("gitlab.token", "");
		try {
			assertCode("checkMemberInProject.error", () -> members.checkMemberInProject(1, 1));
			assertCode("getUserByName.error", () -> users.getUserByName("bob"));
			assertCode("get.getProject.error", () -> projects.getProject(1));
		} finally {
			System.setProperty("gitlab.token", token);
		}
		String url = System.getProperty("gitlab.url");
		// Nothing is expected to listen on port 1, so the connection fails; the error must be a
		// RuntimeException that is not a GitException, as HttpClientUtil.send throws for I/O
		// failures.
		System.setProperty("gitlab.url", "http://127.0.0.1:1");
		try {
			assertFalse(assertThrows(RuntimeException.class, () -> projects.createProject(project("x", null)))
					instanceof GitException);
		} finally {
			System.setProperty("gitlab.url", url);
		}
	}

}
